/*
 * Deletes a document by passing projectId, id and type, as stored by setParameters, to
 * HttpPostService.deleteDoc.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 删除文档
 */
public class DocDeleteApi extends BaseApi {
    private String id;
    private String projectId;
    private String type;

    public DocDeleteApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Takes projectId before id, the same order in which deleteDoc receives them, and type comes
     * last and is passed on unchanged.
     */
    public void setParameters(String projectId, String id, String type) {
        this.projectId = projectId;
        this.id = id;
        this.type = type;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // The fields are read when the framework builds the request, so setParameters must be
        // called first.
        return retrofit.create(HttpPostService.class).deleteDoc(projectId, id, type);
    }
}
