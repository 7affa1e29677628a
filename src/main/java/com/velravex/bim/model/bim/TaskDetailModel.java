/*
 * Builds and runs task-detail requests: loading a task by uid and model id, deleting a picture by
 * its numeric id, and setting a progress value. Each method fills a request object, built with the
 * activity and the caller's listener, and passes it to the inherited manager to run.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.SetProgressApi;
import com.velravex.bim.net.api.bim.TaskDeletePicApi;
import com.velravex.bim.net.api.bim.TaskDetailApi;

public class TaskDetailModel extends BaseModel {
	public TaskDetailModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	public void getTaskDetail(String uid, String modelId, HttpOnNextListener listener) {
		TaskDetailApi api = new TaskDetailApi(mContext, listener);
		api.setParameters(uid, modelId);
		manager.doHttpDeal(api);
	}

	public void deletePic(int id, HttpOnNextListener listener) {
		TaskDeletePicApi api = new TaskDeletePicApi(mContext, listener);
		api.setParameters(id);
		manager.doHttpDeal(api);
	}

	/**
	 * This is the only method here that types its listener, expecting a String result.
	 */
	public void setProgress(String id, int progress, HttpOnNextListener<String> listener) {
		SetProgressApi api = new SetProgressApi(mContext, listener);
		api.setParameters(id, progress);
		manager.doHttpDeal(api);
	}
}
