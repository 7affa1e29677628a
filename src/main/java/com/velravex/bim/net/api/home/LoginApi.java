/*
 * Logs in with a unit code, user name and password against the login server. The constructor
 * points the base URL at login_url, and setParameters stores six values. getObservable passes the
 * code, user name and password to codeLogin, so setParameters must run first.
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
 * @Description:登录
 */
public class LoginApi extends BaseApi {

    /**
     * 单位编码 (deptCode)
     */
    private String code;
    /**
     * 用户名--手机号
     */
    private String username;
    /**
     * 密码
     */
    private String password;
    /**
     * 登录状态
     */
    private String saveLogin;
    /**
     * 登录
     */
    private String grant_type;
    /**
     * read write
     */
    private String scope;

    /**
     * 监听回调监听参数
     */
    public LoginApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        // Overrides the base class's URL so the login goes to the login host, as the phone login
        // and SMS requests also do.
        setBaseUrl(context.getResources().getString(R.string.login_url));
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     */
    public void setParameters(String code,String username,String password,String saveLogin,String grant_type,String scope) {
        // All six values are replaced together, so a second call overwrites every one.
        this.code = code;
        this.username = username;
        this.password = password;
        this.saveLogin = saveLogin;
        this.grant_type = grant_type;
        this.scope = scope;

    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.codeLogin(code,username,password);
    }
}
