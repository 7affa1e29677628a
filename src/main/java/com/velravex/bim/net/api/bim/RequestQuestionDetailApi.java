/*
 * Fetches the details of one question by its id with a GET through
 * HttpGetService.requestQuestDetail. setParameters must store the id first, since it is null until
 * then.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class RequestQuestionDetailApi extends BaseApi {
    private String id;

    public RequestQuestionDetailApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(String id) {
        this.id = id;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        // The id is passed as stored, without trimming or validation.
        return httpService.requestQuestDetail(id);
    }
}
