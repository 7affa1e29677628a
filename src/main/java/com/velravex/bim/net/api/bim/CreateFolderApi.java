/*
 * Creates a folder by passing projectId, pid and folderName, as stored by setParameters, to
 * HttpPostService.createFolder.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 新增文件夹
 */
public class CreateFolderApi extends BaseApi {
    private String projectId;
    private String pid;
    private String folderName;

    /**
     * Turns caching off and shows progress while the request runs.
     */
    public CreateFolderApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Must be called before the request starts, because getObservable reads these fields then, and
     * the argument order is projectId, pid, folderName.
     */
    public void setParameters(String projectId, String pid, String folderName) {
        this.projectId = projectId;
        this.pid = pid;
        this.folderName = folderName;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(HttpPostService.class).createFolder(projectId, pid, folderName);
    }
}
