// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// the base of every request; HttpManager reads its listener, activity, base URL and progress flag.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import retrofit2.Retrofit;
import rx.Observable;

public abstract class BaseApi {
    private final HttpOnNextListener listener;
    private final RxAppCompatActivity activity;
    private String baseUrl;
    private boolean showProgress;

    public BaseApi(HttpOnNextListener listener, RxAppCompatActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public abstract Observable getObservable(Retrofit retrofit);

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** This stand-in keeps no cache of replies, so there is nothing to switch. */
    public void setCache(boolean cache) {
    }

    public HttpOnNextListener getListener() {
        return listener;
    }

    public RxAppCompatActivity getActivity() {
        return activity;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isShowProgress() {
        return showProgress;
    }
}
