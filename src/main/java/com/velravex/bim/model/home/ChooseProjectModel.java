/*
 * Offers one paged project-list request, the same as AllProjectListModel.getProjectList: page
 * index and size go into a request object that the inherited manager runs.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.ProjectListApi;

public class ChooseProjectModel extends BaseModel {
	public ChooseProjectModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * Neither pageIndex nor pageSize is range-checked here.
	 */
	public void getProjectList(int pageIndex, int pageSize, HttpOnNextListener listener) {
		ProjectListApi api = new ProjectListApi(mContext, listener);
		api.setParameters(pageIndex, pageSize);
		manager.doHttpDeal(api);
	}


}
