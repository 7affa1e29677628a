/*
 * Fetches user information through HttpPostService.getUserInfo. The call takes no arguments, so
 * nothing set on this object shapes the request beyond the progress and cache flags.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:获取用户信息
 */
public class GetUserInfoApi extends BaseApi {

    public GetUserInfoApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }
    /**
     * Takes and stores nothing, so calling it or not leaves the request unchanged.
     */
    public void setParameters() {

    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.getUserInfo();
    }
}
