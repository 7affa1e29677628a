/*
 * Fetches the document list by passing projectId, pid and name, as stored by setParameters, to
 * HttpGetService.getDocList.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 获取文档列表
 */
public class DocListApi extends BaseApi {
    private String projectId;
    private String pid;
    private String name;

    public DocListApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Any value left unset is sent as null, because nothing here applies defaults or checks.
     */
    public void setParameters(String projectId, String pid, String name) {
        this.projectId = projectId;
        this.pid = pid;
        this.name = name;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // A new service proxy is created from the given Retrofit on every call.
        return retrofit.create(HttpGetService.class).getDocList(projectId, pid, name);
    }
}
