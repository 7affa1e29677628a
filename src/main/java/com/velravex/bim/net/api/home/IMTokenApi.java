/*
 * Gets a chat token from the chat server for one user. The constructor switches the base URL to
 * chat_base_url, and setParameters stores the user id, name and head image. getObservable passes
 * them to getIMTokenFromServer, so they must be set first.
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
 * @Description: IMTokenApi
 */
public class IMTokenApi extends BaseApi {
    private String userId;
    private String username;
    private String headImage;


    public IMTokenApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setBaseUrl(context.getResources().getString(R.string.chat_base_url));
        setShowProgress(true);
        setCache(false);
    }


    public void setParameters(String userId,String username,String headImage) {
        this.username = username;
        this.userId = userId;
        this.headImage = headImage;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        // The argument order is userId, username, headImage, the same order setParameters takes
        // them in.
        return httpService.getIMTokenFromServer(userId,username,headImage);
    }
}
