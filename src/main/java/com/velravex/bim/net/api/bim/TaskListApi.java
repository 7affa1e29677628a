/*
 * Requests one page of tasks for a project through HttpPostService.getTaskList, targeting the
 * address from the task_url string resource. The other paged requests here use HttpGetService
 * instead.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

public class TaskListApi extends BaseApi {

    private String projectId;
    private int page;
    private int pageSize;

    public TaskListApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }

    /**
     * Call this before getObservable. page and pageSize are forwarded unchanged, so a caller
     * moving to the next page must increment page itself.
     */
    public void setParameters(String projectId, int page,int pageSize) {
        this.projectId = projectId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return  httpService.getTaskList(projectId,page,pageSize);
    }
}
