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


    /**
     * No setParameters call is made, so this request carries nothing beyond the context.
     */
    public void getProjectListTop(HttpOnNextListener listener) {
        ProjectListTopApi projectListTopApi = new ProjectListTopApi(mContext, listener);
        manager.doHttpDeal(projectListTopApi);
    }

    /**
     * Sends only the project id.
     */
    public void getProjectIntroduction(String bim360ProjectId, HttpOnNextListener listener) {
        ProjectIntroductionApi projectIntroductionApi = new ProjectIntroductionApi(mContext, listener);
        projectIntroductionApi.setParameters(bim360ProjectId);
        manager.doHttpDeal(projectIntroductionApi);
    }

    /**
     * pageIndex and pageSize are forwarded unchanged, so the api decides where paging starts.
     */
    public void getRecentlyOpenedFile(String bim360ProjectId, int pageIndex, int pageSize, HttpOnNextListener listener) {
        RecentlyOpenedFileApi recentlyOpenedFileApi = new RecentlyOpenedFileApi(mContext, listener);
        recentlyOpenedFileApi.setParameters(bim360ProjectId, pageIndex, pageSize);
        manager.doHttpDeal(recentlyOpenedFileApi);
    }

}
