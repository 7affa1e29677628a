/*
 * Fetches one page of a project's engineering dynamics by passing page, pageSize and projectId to
 * HttpGetService.getAllDynamic.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 获取工程动态
 */
public class EngineeringDynamicApi extends BaseApi {
    private String projectId;
    private int page;
    private int pageSize;

    public EngineeringDynamicApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Takes page and pageSize before projectId, matching the order of the getAllDynamic arguments;
     * for example, (1, 20, id) sends page 1 with pageSize 20, and ints left unset go as 0.
     */
    public void setParameters(int page, int pageSize, String projectId) {
        this.projectId = projectId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpGetService.class).getAllDynamic(page, pageSize, projectId);
    }
}
