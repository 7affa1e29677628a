/*
 * Fetches a project's introduction by passing the projectId from setParameters to
 * HttpGetService.getProjectIntroduction.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 工程信息
 */
public class ProjectIntroductionApi extends BaseApi {
    private String projectId;

    /**
     * Shows progress while loading and turns caching off for this request.
     */
    public ProjectIntroductionApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Call this before the request starts, because getObservable reads the field then, and an
     * unset id goes as null.
     */
    public void setParameters(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpGetService.class).getProjectIntroduction(projectId);
    }
}
