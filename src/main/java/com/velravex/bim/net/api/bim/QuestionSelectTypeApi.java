/*
 * Builds a GET request that fetches types for a project and category by handing the two stored
 * strings to HttpGetService.requestType.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class QuestionSelectTypeApi extends BaseApi {

    private String projectId;
    private String category;

    public QuestionSelectTypeApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Call this before getObservable, because both fields start null and are assigned only here.
     * Calling it again replaces both values for the next request.
     */
    public void setParameters(String projectId, String category) {
        this.projectId = projectId;
        this.category = category;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.requestType(projectId, category);
    }
}
