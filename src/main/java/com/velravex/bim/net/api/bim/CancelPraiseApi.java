/*
 * Withdraws a like: when the request is built, the CancelPraiseBean set by setParameters is
 * serialised with a new Gson instance and posted as a UTF-8 JSON body through
 * HttpPostService.cancelPraiseApi.
 */
package com.velravex.bim.net.api.bim;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.CancelPraiseBean;
import com.velravex.bim.net.service.HttpPostService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 取消点赞
 */
public class CancelPraiseApi extends BaseApi {
    private CancelPraiseBean cancelPraiseBean;

    public CancelPraiseApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }


    /**
     * Stores the reference it is given, so later edits to that bean made before the request starts
     * reach the body, and Gson serialises a null bean as null.
     */
    public void setParameters(CancelPraiseBean cancelPraiseBean) {
        this.cancelPraiseBean = cancelPraiseBean;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        Gson gson = new Gson();
        String content = gson.toJson(cancelPraiseBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return retrofit.create(HttpPostService.class).cancelPraiseApi(body);
    }
}
