/*
 * Fetches the contact list of one project. The constructor sets the base class's progress flag on
 * and its cache flag off, setParameters stores the project id, and getObservable reads that id
 * when it builds the call through HttpGetService. setParameters must therefore come first, or the
 * id passed is null.
 */
package com.velravex.bim.net.api.contacts;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:获取通讯录
 */
public class ContactsApi extends BaseApi {

    /**
     * 项目id
     */
    private String projectId;

    public ContactsApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     * @param projectId 项目id
     */
    public void setParameters(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.getContacts(projectId);
    }
}
