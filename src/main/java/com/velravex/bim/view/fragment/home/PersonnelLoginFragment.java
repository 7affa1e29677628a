/*
 * Runs the personal login screen in two modes, password or SMS code, switched by a label that
 * swaps which input fields are visible. loginType records the mode and decides which presenter
 * login call the login button makes, after checking that the needed fields are not empty.
 * Requesting a code first checks the phone number's format, then passes it to the presenter.
 * getSms starts the resend countdown, startGetInfo asks the presenter for user info, and
 * startToProjectListActivity opens the project list and closes this screen.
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
import com.velravex.bim.contract.home.PersonnelLoginContract;
import com.velravex.bim.presenter.home.PersonnelLoginPresenter;
import com.velravex.bim.util.PhoneFormatCheckUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.fragment.BaseFragment;

public class PersonnelLoginFragment extends BaseFragment implements PersonnelLoginContract.View {
    private PersonnelLoginPresenter mPresenter;
    private Button btnPersonnelLogin;

    private EditText etPersonnelAuthCode;
    private EditText etPersonnelPassword;
    private EditText etPersonnelUserName;
    private ImageView ivPersonnelCircleIcon;

    private TextView tvCompanyLogin;
    private TextView tvPersonnelAuthCode;
    private TextView tvPersonnelForget;
    private TextView tvPersonnelLoginType;
    private View root;
    private int loginType=0;//登录类型（0:密码，1:验证码）

    /**
     * Holds the last phone number that passed the format check and was sent to the presenter for a
     * code.
     */
    private String num;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_login_personnel, container, false);
        // The field outlives the view, so each newly inflated view is put back into password mode.
        loginType=0;
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    protected void initEvent() {

        tvPersonnelLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to code mode hides the password field and the forgot link and shows
                // the code field and its send button; the label then names the other mode. Fields
                // become INVISIBLE rather than GONE, so they keep their space in the layout.
                if(loginType==0){
                    loginType=1;
                    tvPersonnelLoginType.setText(getResources().getString(R.string.login_password_type));
                    etPersonnelPassword.setVisibility(View.INVISIBLE);
                    tvPersonnelForget.setVisibility(View.INVISIBLE);
                    etPersonnelAuthCode.setVisibility(View.VISIBLE);
                    tvPersonnelAuthCode.setVisibility(View.VISIBLE);
                }else if(loginType==1){
                    loginType=0;
                    tvPersonnelLoginType.setText(getResources().getString(R.string.login_msg_type));
                    etPersonnelPassword.setVisibility(View.VISIBLE);
                    tvPersonnelForget.setVisibility(View.VISIBLE);
                    etPersonnelAuthCode.setVisibility(View.INVISIBLE);
                    tvPersonnelAuthCode.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvPersonnelAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number and a badly formatted one get different messages. Only a number
                // accepted by PhoneFormatCheckUtils reaches the presenter.
                if (etPersonnelUserName.getText().toString().equals("")) {
                    ToastUtils.showLong("请输入手机号");
                } else if (PhoneFormatCheckUtils.isPhoneLegal(etPersonnelUserName.getText().toString())) {
                    num = etPersonnelUserName.getText().toString();
                    mPresenter.checkPhone(num);
                } else {
                    ToastUtils.showLong("请输入正确的手机号！");
                }
            }
        });

        // The host must be a LoginActivity, because the click handler casts mActivity to it to
        // switch fragments.
        tvCompanyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivity) mActivity).changeFragment(PersonnelLoginFragment.this);
            }

        });

        btnPersonnelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each mode only checks for empty text, so any non-empty value is passed on along
                // with the fixed string arguments.
                if(loginType==0){//密码登录
                    if ("".equals(etPersonnelUserName.getText().toString()) || "".equals(etPersonnelPassword.getText().toString())) {
                        ToastUtils.showShort("登录名密码不能为空！");
                    }else {
                        mPresenter.codeLogin(etPersonnelUserName.getText().toString(), etPersonnelPassword.getText().toString(), "true", "password","server");

                    }
                }else{//验证码登录
                    if ("".equals(etPersonnelUserName.getText().toString()) || "".equals(etPersonnelAuthCode.getText().toString())) {
                        ToastUtils.showShort("登录名验证码不能为空！");
                    }else {
                        mPresenter.phoneLogin(etPersonnelUserName.getText().toString(), etPersonnelAuthCode.getText().toString(), "mobile", "server");

                    }
                }
            }
        });

    }

    @Override
    protected void findView() {
        // Every view that initEvent's listeners use is looked up here from the root that initView
        // inflated. initView must therefore run first, and these fields must be set before
        // initEvent.
        ivPersonnelCircleIcon = root.findViewById(R.id.iv_personnel_circle_icon);
        btnPersonnelLogin = root.findViewById(R.id.btn_personnel_login);
        tvCompanyLogin = root.findViewById(R.id.tv_company_login);
        etPersonnelPassword = root.findViewById(R.id.et_personnel_password);
        etPersonnelUserName = root.findViewById(R.id.et_personnel_userName);
        tvPersonnelForget = root.findViewById(R.id.tv_personnel_forget);
        ivPersonnelCircleIcon = root.findViewById(R.id.iv_personnel_circle_icon);
        tvPersonnelLoginType = root.findViewById(R.id.tv_personnel_loginType);
        btnPersonnelLogin = root.findViewById(R.id.btn_personnel_login);
        etPersonnelAuthCode = root.findViewById(R.id.et_personnel_authCode);
        tvCompanyLogin = root.findViewById(R.id.tv_company_login);
        etPersonnelPassword = root.findViewById(R.id.et_personnel_password);
        etPersonnelUserName = root.findViewById(R.id.et_personnel_userName);
        tvPersonnelForget = root.findViewById(R.id.tv_personnel_forget);
        tvPersonnelAuthCode = root.findViewById(R.id.tv_personnel_authCode);
    }

    @Override
    public void setPresenter(PersonnelLoginPresenter presenter) {
        // A null presenter is ignored, and any earlier one stays in place.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * 创建Fragment对象
     */
    public static PersonnelLoginFragment newInstance() {
        return new PersonnelLoginFragment();
    }

    @Override
    public void startGetInfo() {
        mPresenter.getUserInfo();

    }

    @Override
    public void startToProjectListActivity() {
        AllProjectListActivity.actionStart(mActivity,false);
        mActivity.finish();

    }

    @Override
    public void getSms() {
        // Counts down 60 seconds with one tick per second. Each tick keeps the send button
        // disabled and shows the whole seconds left; for example, 59,400 ms left shows 59.
        // onFinish re-enables the button with a retry label and the normal colours.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvPersonnelAuthCode.setEnabled(false);
                tvPersonnelAuthCode.setText(millisUntilFinished / 1000 + "s重新发送");
                tvPersonnelAuthCode.setTextColor(mActivity.getResources().getColor(R.color.hint_text_gray));
                tvPersonnelAuthCode.setBackground(mActivity.getResources().getDrawable(R.drawable.guide_submit_btn_get_background));
            }

            public void onFinish() {
                tvPersonnelAuthCode.setEnabled(true);
                tvPersonnelAuthCode.setText("重新获取验证码");
                tvPersonnelAuthCode.setTextColor(mActivity.getResources().getColor(R.color.blue_login_auth_code_99));
                tvPersonnelAuthCode.setBackground(mActivity.getResources().getDrawable(R.drawable.guide_submit_btn_background));

            }
        }.start();
    }

    @Override
    public void loginError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Errors reported here are dropped without a message, while loginError shows its message as a
     * toast.
     */
    @Override
    public void getError(String message) {

    }
}
