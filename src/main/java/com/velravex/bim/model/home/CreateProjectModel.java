/*
 * Sends a new project, together with a picture file, as one request built from the caller's fields
 * and run by the inherited manager.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.CreateProjectApi;

import java.io.File;

public class CreateProjectModel extends BaseModel {
	public CreateProjectModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * All nine fields go into one request in this order. isPublic is a whole number.
	 */
	public void createProject(String name, File pic, String code, String projectManager, String userInfo,
							  String comments, int isPublic, String type, String projectId, HttpOnNextListener listener) {
		// The listener is bound when the request object is built, before its parameters are set.
		CreateProjectApi api = new CreateProjectApi(mContext, listener);
		api.setParameters(name, pic, code, projectManager, userInfo, comments, isPublic, type, projectId);
		manager.doHttpDeal(api);
	}
}
