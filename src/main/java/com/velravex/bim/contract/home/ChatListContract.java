/*
 * The Presenter declares a no-argument getConversationList. The View accepts a List of the Rong IM
 * library's Conversation model or an error String.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.ChatListPresenter;
import com.velravex.bim.view.BaseView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface ChatListContract {
    interface View extends BaseView<ChatListPresenter> {
        void requestError(String error);
        void getConversationListSuccess(List<Conversation> data);
    }

    interface Presenter extends BasePresenter {
        void getConversationList();
    }
}
