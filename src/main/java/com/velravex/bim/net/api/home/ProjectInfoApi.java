/*
 * Fetches the details of one project by id through HttpGetService.getProjectInfo. setParameters
 * stores the id and getObservable reads it when the observable is built. The id must be set first,
 * or the call receives null.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:获取项目详情
 */
public class ProjectInfoApi extends BaseApi {

    /**
     * Left null until setParameters runs.
     */
    private String projectId;

    public ProjectInfoApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     * @param projectId 项目id
     */
    public void setParameters(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.getProjectInfo(projectId);
    }
}
