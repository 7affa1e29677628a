/*
 * Loads a friend's profile: getFriendInfo builds a PersonFriendDetailListenerApi bound to this
 * model's context and the caller's listener, sets the person id on it, and then hands it to the
 * inherited manager, so the listener receives the result.
 */
package com.velravex.bim.model.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.mine.PersonFriendDetailListenerApi;

/**
 * Desccription: 好友信息model
 */

public class PersonFriendDetailModel extends BaseModel {
    public PersonFriendDetailModel(RxAppCompatActivity context) {
        super(context);
    }

    /**
     * 获取好友信息
     * @param personId
     * @param listener
     */
    public void getFriendInfo(String personId, HttpOnNextListener listener){
        PersonFriendDetailListenerApi api = new PersonFriendDetailListenerApi(mContext,listener);
        api.setParameters(personId);
        manager.doHttpDeal(api);
    }
}
