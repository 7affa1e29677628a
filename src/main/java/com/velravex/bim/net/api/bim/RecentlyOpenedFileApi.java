/*
 * Requests one page of recently opened files for a project with a GET through
 * HttpGetService.getRecentlyOpenedFile, using the values stored by setParameters.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class RecentlyOpenedFileApi extends BaseApi {

    private String projectId;
    private int page;
    private int pageSize;
    public RecentlyOpenedFileApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Call this before getObservable: until then projectId is null and page and pageSize are 0.
     * The values go to the service unchanged, and no conversion of the page index is done here.
     */
    public void setParameters(String projectId, int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.projectId = projectId;

    }
    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return  httpService.getRecentlyOpenedFile(projectId,page,pageSize);
    }
}
