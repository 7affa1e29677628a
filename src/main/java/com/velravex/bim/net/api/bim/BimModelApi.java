/*
 * Requests one page of a project's BIM model list, filtered by name, through
 * HttpPostService.getBimModelList, using the values stored by setParameters.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * BIM模型列表
 */
public class BimModelApi extends BaseApi {
    private String projectId;
    private String name;
    private int page;
    private int pageSize;

    public BimModelApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * page and pageSize are passed on unchecked, and if this is never called the ints go as 0 and
     * the strings as null.
     */
    public void setParameters(String projectId, String name, int page, int pageSize) {
        this.projectId = projectId;
        this.name = name;
        this.page = page;
        this.pageSize = pageSize;
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        // Sends the four values as separate call arguments rather than as a JSON body.
        return retrofit.create(HttpPostService.class).getBimModelList(projectId, name, page, pageSize);
    }
}
