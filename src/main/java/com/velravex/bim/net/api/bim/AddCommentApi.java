/*
 * Posts a new comment as a JSON body: setParameters stores the AddCommentBean, and getObservable
 * serialises it with Gson and sends it through HttpPostService.addComment.
 */
package com.velravex.bim.net.api.bim;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.AddCommentBean;
import com.velravex.bim.net.service.HttpPostService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 新增评论
 */
public class AddCommentApi extends BaseApi {
    private AddCommentBean addCommentBean;

    /**
     * Shows progress and turns caching off, like the other request classes here.
     */
    public AddCommentApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }


    public void setParameters(AddCommentBean addCommentBean) {
        this.addCommentBean = addCommentBean;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        Gson gson = new Gson();
        // Serialisation happens when the request is built, so edits to the bean made after
        // setParameters but before the request starts are included in the body.
        String content = gson.toJson(addCommentBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return retrofit.create(HttpPostService.class).addComment(body);
    }
}
