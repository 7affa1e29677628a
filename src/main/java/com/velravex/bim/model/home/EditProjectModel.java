/*
 * Supports editing a project: loading a project's current info by id, and sending the edited
 * fields back with a picture file. Both calls build a request object and hand it to the inherited
 * manager.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.EditProjectApi;
import com.velravex.bim.net.api.home.ProjectInfoApi;

import java.io.File;

public class EditProjectModel extends BaseModel {
	public EditProjectModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * Takes the same field order as CreateProjectModel.createProject.
	 */
	public void editProject(String name, File pic, String code, String projectManager, String userInfo,
							String comments, int isPublic, String type, String projectId, HttpOnNextListener listener) {
		// The setup matches CreateProjectModel and only the request type differs, so both flows
		// take the caller's fields in the same order.
		EditProjectApi api = new EditProjectApi(mContext, listener);
		api.setParameters(name, pic, code, projectManager, userInfo, comments, isPublic, type, projectId);
		manager.doHttpDeal(api);
	}

	/**
	 * Uses a request type separate from editProject, keyed by the project id alone.
	 */
	public void getProjectInfo(String projectId, HttpOnNextListener listener) {
		ProjectInfoApi api = new ProjectInfoApi(mContext, listener);
		api.setParameters(projectId);
		manager.doHttpDeal(api);
	}
}
