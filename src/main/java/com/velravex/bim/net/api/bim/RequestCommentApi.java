/*
 * Fetches one page of comments for the given id through HttpGetService.requestComment, using the
 * id, page and page size stored by setParameters.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class RequestCommentApi extends BaseApi {

    private String id;
    private int page;
    private int pageSize;

    public RequestCommentApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Call this before getObservable, because the fields hold null and 0 until then. page and
     * pageSize are passed unchanged with no range check.
     */
    public void setParameters(String id, int page,int pageSize) {
        this.id = id;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.requestComment(id,page,pageSize);
    }
}
