/*
 * Sends a GET through HttpGetService.deletePic carrying the picture id stored by setParameters.
 * The request goes to the address from the task_url string resource.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

public class TaskDeletePicApi extends BaseApi {


    private int pid;

    public TaskDeletePicApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }
    /**
     * Call this before getObservable. pid is an int, so if it is never set the request goes out
     * with 0.
     */
    public void setParameters(int pid) {
        this.pid = pid;
    }
    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.deletePic(pid);
    }
}
