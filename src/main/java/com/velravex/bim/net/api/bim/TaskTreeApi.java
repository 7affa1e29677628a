/*
 * Fetches progress tree data for a parentId and a model id through HttpGetService.getProgressTree.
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

public class TaskTreeApi extends BaseApi {

    private String parentId;
    private String modelId;

    public TaskTreeApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }

    public void setParameters(String parentId, String modelId) {
        this.parentId = parentId;
        this.modelId = modelId;

    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        // parentId is already a String, so String.valueOf leaves it unchanged. The one exception
        // is a null parentId, which becomes the four-letter text null instead of staying null.
        return  httpService.getProgressTree(String.valueOf(parentId),modelId);
    }
}
