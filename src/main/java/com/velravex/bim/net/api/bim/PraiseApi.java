/*
 * Sends a like: when the request is built, the PraiseBean from setParameters is turned into JSON
 * with Gson and posted as a UTF-8 JSON body to HttpPostService.praise.
 */
package com.velravex.bim.net.api.bim;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.PraiseBean;
import com.velravex.bim.net.service.HttpPostService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 点赞
 */
public class PraiseApi extends BaseApi {
    private PraiseBean praiseBean;

    public PraiseApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }


    public void setParameters(PraiseBean praiseBean) {
        this.praiseBean = praiseBean;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // Serialising here rather than in setParameters means the body reflects the bean's state
        // when the request starts, and a null bean yields the body null.
        Gson gson = new Gson();
        String content = gson.toJson(praiseBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return retrofit.create(HttpPostService.class).praise(body);
    }
}
