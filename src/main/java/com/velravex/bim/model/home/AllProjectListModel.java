/*
 * Serves project-list screens: paged project listing, deleting a project by id, and requesting a
 * messaging token. Each call fills a request object and passes it to the inherited manager, so
 * outcomes reach the caller only through the listener given to the request.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.DeleteProjectApi;
import com.velravex.bim.net.api.home.IMTokenApi;
import com.velravex.bim.net.api.home.ProjectListApi;

public class AllProjectListModel extends BaseModel {
	public AllProjectListModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	public void getProjectList(int pageIndex, int pageSize, HttpOnNextListener listener) {
		ProjectListApi api = new ProjectListApi(mContext, listener);
		api.setParameters(pageIndex, pageSize);
		manager.doHttpDeal(api);
	}

	public void deleteProject(String projectId, HttpOnNextListener listener) {
		DeleteProjectApi api = new DeleteProjectApi(mContext, listener);
		api.setParameters(projectId);
		manager.doHttpDeal(api);
	}

	/**
	 * The user id, display name and portrait URI all go out together in one token request.
	 */
	public void getIMTokenFromServer(String userId, String name, String portraitUri, HttpOnNextListener listener) {
		IMTokenApi api = new IMTokenApi(mContext, listener);
		api.setParameters(userId, name, portraitUri);
		manager.doHttpDeal(api);
	}
}
