/*
 * Exposes the three login calls (password, refresh token and phone code) as Observables of
 * LoginBean, and each one passes straight through to a single HttpService proxy. That proxy is
 * built once per instance by RetrofitHelper, using the base URL from the login_url string
 * resource. getApiManager keeps one shared instance in a static field.
 */
package com.velravex.bim.net.api;

import android.content.Context;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.helper.RetrofitHelper;
import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.LoginBean;
import com.velravex.bim.net.service.HttpService;

import rx.Observable;

public class ApiManager {
    private static ApiManager manager;

    private HttpService mRetrofitService;


    public ApiManager(Context context){
        mRetrofitService = RetrofitHelper.getInstance(context,
                context.getResources().getString(R.string.login_url))
                .getServer(HttpService.class);
    }

    /**
     * The context of the first caller fixes the base URL, and contexts passed in later calls are
     * ignored once the instance exists.
     */
    public static ApiManager getApiManager(Context context){
        if(manager == null){
            synchronized (ApiManager.class){
                if(manager==null){
                    manager =  new ApiManager(context);
                }
            }
        }
        return manager;
    }

    public Observable<LoginBean> codeLogin(String username,String password, String saveLogin,
                                           String grantType, String scope){
        return mRetrofitService.codeLogin(username,password,saveLogin,grantType,scope );
    }

    public Observable<LoginBean> refreshLogin(String refreshToken, String grantType, String scope){
        return mRetrofitService.refreshLogin(refreshToken, grantType, scope);
    }

    public Observable<LoginBean> phoneLogin(String phone, String verifyCode, String grantType, String scope){
        return mRetrofitService.phoneLogin(phone, verifyCode, grantType, scope);
    }
}
