/*
 * Request object for the BaseApi pipeline: the constructor turns on the progress display and turns
 * off caching. getObservable builds an HttpPostService from the given Retrofit and posts getUser.
 */
package com.velravex.bim.net.api.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

public class AddressListListenerApi extends BaseApi {
    public AddressListListenerApi(RxAppCompatActivity context, HttpOnNextListener httpOnNextListener) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        // The type field is fixed, so every call sends the same form value.
        return httpService.getUser("mobile");
    }

    public void setParameters() {
    }
}
