/*
 * Logout request for the BaseApi pipeline: the constructor shows progress, skips caching and
 * points the base URL at the login_url string resource. getObservable then posts goBack with the
 * two stored tokens. Call setParameters before the request runs, or both fields are still null
 * when getObservable reads them.
 */
package com.velravex.bim.net.api.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

public class MineApi extends BaseApi {
    private String accessToken, refreshToken;

    public MineApi(RxAppCompatActivity context, HttpOnNextListener httpOnNextListener) {
        super(httpOnNextListener, context);
        // Replaces the default base URL, so this call goes to the host held in that resource.
        setBaseUrl(context.getResources().getString(R.string.login_url));
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.goBack(accessToken, refreshToken);
    }
}
