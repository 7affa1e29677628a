/*
 * Fetches users for member selection through an address-list request that takes no parameters and
 * is run by the inherited manager.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.mine.AddressListListenerApi;

public class MemberSelectModel extends BaseModel {
	public MemberSelectModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * The listener is the only input.
	 */
	public void getUser( HttpOnNextListener listener) {
		AddressListListenerApi api = new AddressListListenerApi(mContext, listener);
		api.setParameters();
		manager.doHttpDeal(api);
	}
}
