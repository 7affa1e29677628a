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
	 * objectName, the sender id and the message body go out as given. Nothing here checks them.
	 */
	public void sendIMMessage(String objectName, String fromUserId, String message, HttpOnNextListener listener) {
		IMMessageApi api = new IMMessageApi(mContext, listener);
		api.setParameters(objectName, fromUserId, message);
		manager.doHttpDeal(api);
	}

	/**
	 * The portrait URL travels with the user id in the lookup request.
	 */
	public void findUserById(String fromUserId, String portraitUrl, HttpOnNextListener listener) {
		FindUserByIdApi api = new FindUserByIdApi(mContext, listener);
		api.setParameters(fromUserId, portraitUrl);
		manager.doHttpDeal(api);
	}
}
