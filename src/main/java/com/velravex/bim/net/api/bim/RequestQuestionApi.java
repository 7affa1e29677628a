/*
 * Requests a page of questions for a project, along with a status value, through
 * HttpGetService.requestQuestion, using the values stored by setParameters.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class RequestQuestionApi extends BaseApi {

    private int projectId;
    private int page;
    private int pageSize;
    private int status;

    public RequestQuestionApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * projectId arrives as text but is parsed to an int here, so "42" becomes 42. Text such as
     * "abc", or null, throws NumberFormatException at this call rather than when the request is
     * built.
     */
    public void setParameters(String projectId, int page,int pageSize,int status) {
        this.projectId = Integer.valueOf(projectId);
        this.page = page;
        this.pageSize = pageSize;
        this.status = status;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return   httpService.requestQuestion(projectId,page,pageSize,status);
    }
}
