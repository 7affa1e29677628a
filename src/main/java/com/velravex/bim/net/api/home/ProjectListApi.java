/*
 * Fetches one page of the project list through HttpGetService.getProjectList. setParameters stores
 * the page number and page size, and getObservable passes both, so they must be set first. If they
 * are never set, both are 0.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:获取项目列表
 */
public class ProjectListApi extends BaseApi {

    private int page;
    private int pageSize;

    public ProjectListApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     * @param page 页码
     * @param pageSize 该页展示数量
     */
    public void setParameters(int page,int pageSize) {
           this.page=page;
           this.pageSize=pageSize;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        // Arguments go as page then pageSize, so setParameters(2, 20) sends page 2 and pageSize
        // 20.
        return httpService.getProjectList(page,pageSize);
    }
}
