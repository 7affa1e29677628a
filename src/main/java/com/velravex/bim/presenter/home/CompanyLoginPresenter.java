/*
 * Runs login through CompanyLoginModel by account and password or by phone and SMS code. For a
 * phone login, checkPhone sends the SMS only if the number exists, and phoneLogin then submits the
 * code. Either login stores the access and refresh tokens, builds a token string for HttpManager,
 * and signals startGetInfo. getUserInfo then saves the profile fields to shared preferences before
 * moving on to the project list. Login and profile failures go to loginError, while SMS sending
 * failures go to getError.
 */
package com.velravex.bim.presenter.home;

import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.CompanyLoginContract;
import com.velravex.bim.model.home.CompanyLoginModel;
import com.velravex.bim.net.bean.home.LoginBean;
import com.velravex.bim.net.bean.mine.UserInfoBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.ToastUtils;

public class CompanyLoginPresenter extends BasalPresenter implements CompanyLoginContract.Presenter {

    private CompanyLoginContract.View mView;

    private CompanyLoginModel model;

    public CompanyLoginPresenter(RxAppCompatActivity context, CompanyLoginContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        if (model == null) {
            model = new CompanyLoginModel(context);
        }
    }

    @Override
    public void codeLogin(String username, String password, String saveLogin, String grantType, String scope){
        model.codeLogin(username, password, saveLogin, grantType, scope, new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                // Both tokens are saved before token_type is checked, so they are stored even when
                // the login then stops at the toast.
                sharedUtil.putString("accessToken", loginBean.getAccess_token());
                sharedUtil.putString("refreshToken", loginBean.getRefresh_token());
                if (!TextUtils.isEmpty(loginBean.getToken_type())) {
                    // The token type's first letter is upper-cased and the access token is
                    // appended after a space. For example, type "bearer" with token "abc" gives
                    // "Bearer abc". The isEmpty check above keeps substring from running on an
                    // empty type.
                    HttpManager.setToken(loginBean.getToken_type().substring(0, 1).toUpperCase() + loginBean.getToken_type().substring(1) + " " + loginBean.getAccess_token());
                    mView.startGetInfo();
                } else {
                    // Without a token type, the server's message is shown as a toast and the view
                    // is not moved on to fetching user info.
                    ToastUtils.showShort(loginBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    public void checkPhone(final String phone) {
        model.checkPhone(phone, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (result){
                    // The SMS goes out only for a number the server reports as existing; otherwise
                    // the view gets the fixed "number does not exist" text as a login error.
                    sendSms(phone);
                } else {
                    mView.loginError("手机号不存在");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    @Override
    public void phoneLogin(String phone, String code, String grantType, String scope) {
        model.phoneLogin(phone, code, grantType, scope, new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                sharedUtil.putString("accessToken", loginBean.getAccess_token());
                sharedUtil.putString("refreshToken", loginBean.getRefresh_token());
                if (!TextUtils.isEmpty(loginBean.getToken_type())) {
                    // The token string is built the same way as in codeLogin: "bearer" plus "abc"
                    // becomes "Bearer abc".
                    HttpManager.setToken(loginBean.getToken_type().substring(0, 1).toUpperCase() + loginBean.getToken_type().substring(1) + " " + loginBean.getAccess_token());
                    mView.startGetInfo();
                } else {
                    ToastUtils.showShort(loginBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    public void getUserInfo() {
        model.getUserInfo(new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                //保存用户信息
                sharedUtil.putString("username", userInfoBean.getUsername());
                // userId, nickname and headPortrait are read later by AllProjectListPresenter to
                // request the IM token.
                sharedUtil.putString("userId", userInfoBean.getUserId());
                sharedUtil.putString("nickname", userInfoBean.getNickName());
                sharedUtil.putString("mobile", userInfoBean.getMobile());
                sharedUtil.putString("headPortrait", userInfoBean.getAvatar());
                sharedUtil.putString("email", userInfoBean.getEmail());
                sharedUtil.putString("fullName", userInfoBean.getFullName());

                // The screen moves to the project list only after all profile fields are written.
                mView.startToProjectListActivity();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    public void sendSms(String mobile) {
        model.sendSms(mobile, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (result){
                    // A true result means the code was sent and the view may wait for it. False
                    // gives a fixed failure text through getError rather than loginError.
                    mView.getSms();
                } else {
                    mView.getError("发送失败");

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.getError(e.getMessage());
            }
        });
    }


    @Override
    public void start() {

    }
}
