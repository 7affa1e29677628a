/*
 * Looks up a user by id against the chat server. The constructor switches the base URL to
 * chat_base_url, and setParameters stores the user id and a code. getObservable passes both, in
 * that order, to HttpGetService.findUserById, so they must be set before the observable is built.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:getUserByID
 */
public class FindUserByIdApi extends BaseApi {

    /**
     *userId
     */
    private String userId;
    /**
     *code
     */
    private String code;

    public FindUserByIdApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        // Overrides the base class's URL so this lookup goes to the chat host.
        setBaseUrl(context.getResources().getString(R.string.chat_base_url));
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(String userId,String code) {
        this.userId = userId;
        this.code=code;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.findUserById(userId,code);
    }
}
