/*
 * Fetches the likes of one dynamic by passing the stored dynamicId to
 * HttpGetService.getPraiseList.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 点赞列表信息
 */
public class PraiseListApi extends BaseApi {
    /**
     * This is an int, so if setParameters is never called the request goes out with 0.
     */
    private int dynamicId;

    public PraiseListApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // The id is the only argument handed to getPraiseList.
        return retrofit.create(HttpGetService.class).getPraiseList(dynamicId);
    }
}
