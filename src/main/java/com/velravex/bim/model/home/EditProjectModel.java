package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.EditProjectApi;
import com.velravex.bim.net.api.home.ProjectInfoApi;

import java.io.File;

/**
 * Loads and saves an existing project, keyed by projectId.
 */
public class EditProjectModel extends BaseModel {
	public EditProjectModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * Takes the same field order as CreateProjectModel.createProject, but with projectId in place
	 * of the name.
	 */
	public void editProject(String projectId, File file, String description, String remark, String startDate,
							String plannedCompletionDate, int budget, String address, String label, HttpOnNextListener listener) {
		EditProjectApi api = new EditProjectApi(mContext, listener);
		api.setParameters(projectId, file, description, remark, startDate, plannedCompletionDate, budget, address, label);
		manager.doHttpDeal(api);
	}

	public void getProjectInfo(String projectId, HttpOnNextListener listener) {
		ProjectInfoApi api = new ProjectInfoApi(mContext, listener);
		api.setParameters(projectId);
		manager.doHttpDeal(api);
	}
}
