package com.velravex.bim.presenter.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.PersonnelLoginContract;
import com.velravex.bim.model.home.PersonnelLoginModel;
import com.velravex.bim.net.bean.home.LoginBean;
import com.velravex.bim.net.bean.mine.UserInfoBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.ToastUtils;

/**
 * Presenter
 */
public class PersonnelLoginPresenter extends BasalPresenter implements PersonnelLoginContract.Presenter{

    private PersonnelLoginContract.View mView;
    private PersonnelLoginModel model;

    public PersonnelLoginPresenter(RxAppCompatActivity context, PersonnelLoginContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        if(model == null) {
            model = new PersonnelLoginModel(context);
        }
    }

    @Override
    public void codeLogin(final String username, final String password, String saveLogin, String grantType, String scope) {
        model.codeLogin(username, password, saveLogin, grantType,scope,new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean bean) {
                sharedUtil.putString("accessToken", bean.getAccess_token());
                sharedUtil.putString("refreshToken", bean.getRefresh_token());
                if(!TextUtils.isEmpty(bean.getToken_type())) {
                    SharedPreferences userInfo = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = userInfo.edit();
                    edit.putString("loginName", username);
                    edit.remove("passWord");
                    edit.commit();
                    HttpManager.setToken(bean.getToken_type().substring(0,1).toUpperCase() + bean.getToken_type().substring(1) + " " + bean.getAccess_token());
                    mView.startGetInfo();
                }else {
                    ToastUtils.showShort(bean.getMessage());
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
            public void onNext(Boolean bean) {
                if(bean) {
                    sendSms(phone);
                }else {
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
    public void phoneLogin(String phone, String smsCode, String grantType, String scope) {
        model.phoneLogin(phone, smsCode, grantType, scope, new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean bean) {
                sharedUtil.putString("accessToken", bean.getAccess_token());
                sharedUtil.putString("refreshToken", bean.getRefresh_token());
                if(!TextUtils.isEmpty(bean.getToken_type())) {
                    HttpManager.setToken(bean.getToken_type().substring(0,1).toUpperCase() + bean.getToken_type().substring(1) + " " + bean.getAccess_token());
                    mView.startGetInfo();
                }else {
                    ToastUtils.showShort(bean.getMessage());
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
            public void onNext(UserInfoBean bean) {
                //保存个人信息
                sharedUtil.putString("username", bean.getUsername());
                sharedUtil.putString("userId", bean.getUserId());

                sharedUtil.putString("nickname", bean.getNickName());
                sharedUtil.putString("mobile", bean.getMobile());
                sharedUtil.putString("headPortrait", bean.getAvatar());
                sharedUtil.putString("email", bean.getEmail());
                sharedUtil.putString("fullName", bean.getFullName());
                mView.startToProjectListActivity();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    public void sendSms(String phone) {
        model.sendSms(phone, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean bean) {
                if(bean) {
                    mView.getSms();
                }else {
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
