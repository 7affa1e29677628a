/*
 * Holds one progress-update call that builds a request from an id and an integer progress and
 * hands it to the inherited manager; the task models carry the same call.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.SetProgressApi;

public class TaskProgressModel extends BaseModel {
	public TaskProgressModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	public void setProgress(String id, int progress, HttpOnNextListener listener) {
		SetProgressApi api = new SetProgressApi(mContext, listener);
		api.setParameters(id, progress);
		manager.doHttpDeal(api);
	}


}
