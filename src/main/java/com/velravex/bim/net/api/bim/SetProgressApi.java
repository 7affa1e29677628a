/*
 * Posts a percent value for an item identified by uid through HttpPostService.setProgress. The
 * request goes to the address held in the task_url string resource.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

public class SetProgressApi extends BaseApi {

    private String uid;
    private int percent;

    public SetProgressApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        // Reads the address from the app's string resources through the application context when
        // the object is built. Several other task requests here read the same resource.
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }

    /**
     * percent goes to the server as given; nothing here clamps it to the range 0 to 100.
     */
    public void setParameters(String uid, int percent) {
        this.uid = uid;
        this.percent = percent;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
       HttpPostService httpService = retrofit.create(HttpPostService.class);
       return httpService.setProgress(uid,percent);
    }
}
