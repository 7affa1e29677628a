/*
 * Company login screen with two modes, password or SMS code, switched by a text toggle and tracked
 * in loginType. Toggling swaps which input fields are visible. The code button checks the phone
 * number before handing it to the presenter, and the login button checks the fields of the current
 * mode before calling the presenter's password or phone login. The presenter answers through the
 * view methods: loginError shows a toast, startGetInfo asks it for user info,
 * startToProjectListActivity opens the project list and closes the login activity, and getSms runs
 * a sixty-second resend countdown on the code button.
 */
package com.velravex.bim.view.fragment.home;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.contract.home.CompanyLoginContract;
import com.velravex.bim.presenter.home.CompanyLoginPresenter;
import com.velravex.bim.util.PhoneFormatCheckUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.fragment.BaseFragment;

/**
 * 单位登录View层
 */
public class CompanyLoginFragment extends BaseFragment implements CompanyLoginContract.View {


    private View          root;
    private CompanyLoginPresenter mPresenter;
    private ImageView     ivCompanyCircleIcon;
    private Button        btnCompanyLogin;
    private TextView      tvPersonnelLogin;
    private EditText      etCompanyCompanyNumber;
    private EditText      etCompanyUserName;
    private TextView      tvCompanyForget;
    private EditText      etCompanyPassword;
    private TextView      tvCompanyAuthCode;
    private TextView      tvCompanyLoginType;
    private int      loginType=0;// loginType 0 为账号密码登录 ，1为验证码登录
    private EditText etCompanyAuthCode;
    /**
     * Holds the phone number last passed to checkPhone; it is set only after the number passes the
     * format check.
     */
    private String num;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The field lives on the fragment while its view can be inflated again, so each new view
        // starts here in password mode.
        loginType=0;
        return root = inflater.inflate(R.layout.fragment_login_company, container, false);
    }


    @Override
    public void startPresenter() {
        if (mPresenter != null)
            mPresenter.start();
    }



    @Override
    protected void initEvent() {
        //切换登录方式
        tvCompanyLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle label names the other mode, the one a tap would switch to. INVISIBLE
                // rather than GONE keeps the hidden fields' space, so the layout does not shift
                // between modes.
                if(loginType==0){
                    loginType=1;
                    tvCompanyLoginType.setText(getResources().getString(R.string.login_password_type));
                    etCompanyPassword.setVisibility(View.INVISIBLE);
                    tvCompanyForget.setVisibility(View.INVISIBLE);
                    etCompanyAuthCode.setVisibility(View.VISIBLE);
                    tvCompanyAuthCode.setVisibility(View.VISIBLE);

                }else if(loginType==1){
                    loginType=0;
                    tvCompanyLoginType.setText(getResources().getString(R.string.login_msg_type));
                    etCompanyPassword.setVisibility(View.VISIBLE);
                    tvCompanyForget.setVisibility(View.VISIBLE);
                    etCompanyAuthCode.setVisibility(View.INVISIBLE);
                    tvCompanyAuthCode.setVisibility(View.INVISIBLE);


                }

            }
        });
        tvCompanyAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, a number that fails PhoneFormatCheckUtils and a valid number
                // each take a different branch, and only the last reaches the presenter.
                if(etCompanyUserName.getText().toString().equals("")){
                    ToastUtils.showLong("请输入手机号");
                }else if(PhoneFormatCheckUtils.isPhoneLegal(etCompanyUserName.getText().toString())){
                    num=etCompanyUserName.getText().toString();
                    mPresenter.checkPhone(num);
                }else{
                    ToastUtils.showLong("请输入正确的手机号！");
                }
            }
        });

        tvPersonnelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity)mActivity).changeFragment(CompanyLoginFragment.this);
            }
        });
        btnCompanyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields count as empty only when they are exactly "", so whitespace alone passes.
                // Password mode requires company number, user name and password. Of these, only
                // user name and password go to codeLogin, followed by the fixed strings "true",
                // "password" and "server".
                if(loginType==0){
                    if("".equals(etCompanyCompanyNumber.getText().toString())||
                            "".equals(etCompanyUserName.getText().toString())||
                            "".equals(etCompanyPassword.getText().toString())){
                        ToastUtils.showShort("企业号登录名密码不能为空！");
                    }else{
                        mPresenter.codeLogin(etCompanyUserName.getText().toString(),
                                etCompanyPassword.getText().toString(),
                                "true",
                                "password",
                                "server");

                    }
                }else{
                    // Any loginType other than 0 lands here, and the toggle only ever sets 0 or 1,
                    // so this is code mode. phoneLogin gets the user name as the phone number, the
                    // entered code, and the fixed strings "mobile" and "server".
                    if("".equals(etCompanyUserName.getText().toString())||
                            "".equals(etCompanyAuthCode.getText().toString())){
                        ToastUtils.showShort("登录名验证码不能为空！");
                    }else{
                        mPresenter.phoneLogin(etCompanyUserName.getText().toString(),
                                etCompanyAuthCode.getText().toString()
                                ,"mobile"
                                ,"server");

                    }
                }
            }
        });
    }

    @Override
    protected void findView() {
        // initEvent dereferences these fields in its listeners, so this lookup has to run before
        // it.
        ivCompanyCircleIcon = root.findViewById(R.id.iv_company_circle_icon);
        btnCompanyLogin = root.findViewById(R.id.btn_company_login);
        tvPersonnelLogin = root.findViewById(R.id.tv_personnel_login);
        etCompanyCompanyNumber = root.findViewById(R.id.et_company_companyNumber);
        etCompanyUserName = root.findViewById(R.id.et_company_userName);
        tvCompanyForget = root.findViewById(R.id.tv_company_forget);
        etCompanyPassword = root.findViewById(R.id.et_company_password);
        tvCompanyAuthCode = root.findViewById(R.id.tv_company_authCode);
        ivCompanyCircleIcon = root.findViewById(R.id.iv_company_circle_icon);
        etCompanyAuthCode = root.findViewById(R.id.et_company_authCode);
        btnCompanyLogin = root.findViewById(R.id.btn_company_login);
        tvPersonnelLogin = root.findViewById(R.id.tv_personnel_login);
        tvCompanyLoginType = root.findViewById(R.id.tv_company_loginType);
        etCompanyCompanyNumber = root.findViewById(R.id.et_company_companyNumber);
        etCompanyUserName = root.findViewById(R.id.et_company_userName);
        tvCompanyForget = root.findViewById(R.id.tv_company_forget);
        etCompanyPassword = root.findViewById(R.id.et_company_password);
    }



    @Override
    public void setPresenter(CompanyLoginPresenter presenter) {
        if (presenter != null)
            mPresenter = presenter;
    }

    public static CompanyLoginFragment newInstance() {
        return new CompanyLoginFragment();
    }

    @Override
    public void startGetInfo() {
        // Delegates straight to the presenter, which must already be set.
        mPresenter.getUserInfo();
    }

    /**
     * Starts the project list and then finishes the login activity, so pressing back from the list
     * does not return to login.
     */
    @Override
    public void startToProjectListActivity() {
        //跳转到项目列表
        AllProjectListActivity.actionStart(mActivity, false);
        //关闭当前登录页面
        mActivity.finish();
    }

    @Override
    public void getError(String info) {

    }

    @Override
    public void loginError(String error) {
        ToastUtils.showShort(error);
    }
    @Override
    public void getSms() {
        // Counts down 60000 ms with a tick every 1000 ms. Each tick shows whole seconds by integer
        // division, so 45500 ms left shows 45, and keeps the button disabled in its grey style.
        CountDownTimer cdt = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCompanyAuthCode.setEnabled(false);
            tvCompanyAuthCode.setText(millisUntilFinished / 1000 + "s重新发送");
            tvCompanyAuthCode.setTextColor(mActivity.getResources()
                    .getColor(R.color.hint_text_gray));
            tvCompanyAuthCode.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.guide_submit_btn_get_background));
            }

        @Override
        public void onFinish() {
            // When the minute is up, the button is enabled again with its original colours and
            // background and a prompt to request a new code.
            tvCompanyAuthCode.setEnabled(true);
            tvCompanyAuthCode.setText("重新获取验证码");
            tvCompanyAuthCode.setTextColor(mActivity.getResources()
                    .getColor(R.color.blue_login_auth_code_99));
            tvCompanyAuthCode.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.guide_submit_btn_background));
            }
        };
        cdt.start();
    }
}
