/*
 * Fetches the list of pinned projects; it takes no parameters, so it can run as soon as it is
 * constructed, and getObservable simply calls HttpGetService.getProjectListTop.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 获取置顶工程列表
 */
public class ProjectListTopApi extends BaseApi {

    public ProjectListTopApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // Each call builds a fresh service proxy from the given Retrofit.
        return retrofit.create(HttpGetService.class).getProjectListTop();
    }
}
