/*
 * Describes the version-check request for the BaseApi framework: callers set parameters first, and
 * then the framework calls getObservable, which builds an HttpGetService proxy and issues
 * getVersion.
 */
package com.velravex.bim.net.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 版本更新api
 */
public class VersionApi extends BaseApi {
    private String account;
    private String password;
    private String userType;

    /**
     * Responses are not cached, and a progress indicator is shown while the request runs.
     */
    public VersionApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setCache(false);
        setShowProgress(true);
    }

    /**
     * @param account  用户名
     * @param password 密码
     * @param userType 用户类型 员工
     */
    public void setParametes(String account, String password, String userType) {
        this.account = account;
        this.password = password;
        this.userType = userType;

    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // The fields are read when this runs, so setParametes must be called before the request
        // starts, and unset fields go out as null.
        return retrofit.create(HttpGetService.class).getVersion(account, password);
    }
}
