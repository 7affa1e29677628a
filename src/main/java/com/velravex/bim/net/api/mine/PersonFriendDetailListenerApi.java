/*
 * Friend-detail request for the BaseApi pipeline: the constructor turns on the progress display
 * and turns off caching. setParameters stores the user id, and getObservable posts it as the
 * userId form field through HttpPostService.getFriendInfo. Call setParameters first, or the id is
 * still null when the request is built.
 */
package com.velravex.bim.net.api.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

public class PersonFriendDetailListenerApi extends BaseApi {
    private String userId;

    public PersonFriendDetailListenerApi(RxAppCompatActivity context, HttpOnNextListener httpOnNextListener) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(String userId) {
        this.userId = userId;
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.getFriendInfo(userId);
    }
}
