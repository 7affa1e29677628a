/*
 * Deletes one project by id through HttpPostService.deleteProject. The constructor sets the
 * progress flag on and caching off, and setParameters must store the id before getObservable reads
 * it.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:删除项目
 */
public class DeleteProjectApi extends BaseApi {
    private String projectId;
    public DeleteProjectApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }
    /**
     * 设置参数
     * @param projectId 项目id
     */
    public void setParameters(String projectId) {
        this.projectId=projectId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        // The id is read here, not when setParameters ran, so the latest value set is the one
        // sent.
        return httpService.deleteProject(projectId);
    }
}
