/*
 * Logs in with a phone number and a verification code against the login server. The constructor
 * points the base URL at login_url, and setParameters stores the two values. getObservable passes
 * them to phoneLogin, so they must be set before the observable is built.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:手机号登录
 */
public class PhoneLoginApi extends BaseApi {

    private String phone;
    /**
     * Holds the value passed to setParameters as verificationCode.
     */
    private String verification;

    public PhoneLoginApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setBaseUrl(context.getResources().getString(R.string.login_url));
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     * @param phone 手机号
     * @param verificationCode 验证码
     */
    public void setParameters(String phone,String verificationCode) {
        this.phone = phone;
        this.verification = verificationCode;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.phoneLogin(phone,verification);
    }
}
