/*
 * Fetches task details for a uid and a model id with a GET through HttpGetService.getTaskDetail.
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

public class TaskDetailApi extends BaseApi {

    private String uid;
    private String modelId;

    public TaskDetailApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }

    /**
     * Both strings are null until this runs, so call it before getObservable builds the request.
     * Later calls overwrite both values for the next request.
     */
    public void setParameters(String uid, String modelId) {
        this.uid = uid;
        this.modelId = modelId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return  httpService.getTaskDetail(uid,modelId);
    }
}
