/*
 * Wraps task calls for a project: paged listing, progress updates, uploading a file, and fetching
 * a tree of progress nodes under a parent id. Every method follows one pattern: build a request
 * object with the activity and listener, set its parameters, then hand it to the inherited manager
 * to run.
 */
package com.velravex.bim.model.bim;

import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.SetProgressApi;
import com.velravex.bim.net.api.bim.TaskListApi;
import com.velravex.bim.net.api.bim.TaskTreeApi;
import com.velravex.bim.net.api.bim.TaskUploadFileApi;

import java.io.File;

public class TaskModel extends BaseModel {
	public TaskModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	public void getTaskList(String projectId, int pageIndex, int pageSize, HttpOnNextListener listener) {
		// Logs the page index at error level on every call, before the request is built; the index
		// itself is passed on unchanged.
		Log.e("page",String.valueOf(pageIndex));
		TaskListApi api = new TaskListApi(mContext, listener);
		api.setParameters(projectId, pageIndex, pageSize);
		manager.doHttpDeal(api);
	}

	/**
	 * Same as TaskDetailModel.setProgress, but the listener type here is raw.
	 */
	public void setProgress(String id, int progress, HttpOnNextListener listener) {
		SetProgressApi api = new SetProgressApi(mContext, listener);
		api.setParameters(id, progress);
		manager.doHttpDeal(api);
	}

	/**
	 * The file and the uid string go out together in one upload request.
	 */
	public void taskUploadFile(String projectId, File file,String uid, HttpOnNextListener listener) {
		TaskUploadFileApi api = new TaskUploadFileApi(mContext, listener);
		api.setParameters(projectId, file,uid);
		manager.doHttpDeal(api);
	}

	public void getProgressTree(String parentId, String modelId, HttpOnNextListener listener) {
		TaskTreeApi api = new TaskTreeApi(mContext, listener);
		api.setParameters(parentId, modelId);
		manager.doHttpDeal(api);
	}
}
