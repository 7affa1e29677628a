/*
 * Offers three project requests: the top project list with no parameters, the introduction for one
 * project id, and a page of recently opened files. Each builds an API object with the activity and
 * listener and passes it to BaseModel's HttpManager.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.ProjectIntroductionApi;
import com.velravex.bim.net.api.bim.ProjectListTopApi;
import com.velravex.bim.net.api.bim.RecentlyOpenedFileApi;

public class BimModel extends BaseModel {
    public BimModel(RxAppCompatActivity mContext) {
        super(mContext);
    }


    public void getProjectListTop(HttpOnNextListener listener) {
        // Unlike the other two requests, this one is dispatched without a setParameters call.
        ProjectListTopApi projectListTopApi = new ProjectListTopApi(mContext, listener);
        manager.doHttpDeal(projectListTopApi);
    }

    public void getProjectIntroduction(String projectId, HttpOnNextListener listener) {
        ProjectIntroductionApi projectIntroductionApi = new ProjectIntroductionApi(mContext, listener);
        projectIntroductionApi.setParameters(projectId);
        manager.doHttpDeal(projectIntroductionApi);
    }

    public void getRecentlyOpenedFile(String projectId, int pageIndex, int pageSize, HttpOnNextListener listener) {
        RecentlyOpenedFileApi recentlyOpenedFileApi = new RecentlyOpenedFileApi(mContext, listener);
        // pageIndex and pageSize are forwarded unchanged, so any page numbering base is left to
        // the API.
        recentlyOpenedFileApi.setParameters(projectId, pageIndex, pageSize);
        manager.doHttpDeal(recentlyOpenedFileApi);
    }

}
