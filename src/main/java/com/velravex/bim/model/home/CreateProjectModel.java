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
	 * All nine fields go into one request in this order. budget is a whole number, and the two
	 * dates are passed as unparsed strings.
	 */
	public void createProject(String name, File file, String description, String remark, String projectstartdate,
							  String pddate, int budget, String address, String labels, HttpOnNextListener listener) {
		CreateProjectApi api = new CreateProjectApi(mContext, listener);
		api.setParameters(name, file, description, remark, projectstartdate, pddate, budget, address, labels);
		manager.doHttpDeal(api);
	}
}
