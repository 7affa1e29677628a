package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.home.FindUserByIdApi;
import com.velravex.bim.net.api.home.IMMessageApi;

/**
 * Chat calls for sending a message and looking up a sender.
 */
public class ConversationModel extends BaseModel {
	public ConversationModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	/**
	 * The content, the sender id and the receiver id go out as given. Nothing here checks them.
	 */
	public void sendIMMessage(String content, String sendId, String receiveId, HttpOnNextListener listener) {
		IMMessageApi api = new IMMessageApi(mContext, listener);
		api.setParameters(content, sendId, receiveId);
		manager.doHttpDeal(api);
	}

	/**
	 * The code travels with the user id in the lookup request.
	 */
	public void findUserById(String userId, String code, HttpOnNextListener listener) {
		FindUserByIdApi api = new FindUserByIdApi(mContext, listener);
		api.setParameters(userId, code);
		manager.doHttpDeal(api);
	}
}
