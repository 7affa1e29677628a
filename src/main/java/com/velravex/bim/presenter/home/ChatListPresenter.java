/*
 * Fetches the IM conversation list from the RongIM instance and hands it to the view. One list
 * object is kept and refilled on each successful call. A failure passes the SDK error code's
 * message to requestError.
 */
package com.velravex.bim.presenter.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.home.ChatListContract;
import com.velravex.bim.presenter.BasalPresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatListPresenter extends BasalPresenter implements ChatListContract.Presenter {

    private ChatListContract.View mView;

    private List<Conversation> conversationList;
    public ChatListPresenter(RxAppCompatActivity context, ChatListContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        conversationList = new ArrayList<>();
    }

    @Override
    public void getConversationList() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null result leaves the previous contents in place, so the view still gets the
                // last known list instead of null. A non-null empty result clears the list.
                if (conversations != null){
                    conversationList.clear();
                    conversationList.addAll(conversations);
                }
                mView.getConversationListSuccess(conversationList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.requestError(errorCode.getMessage());
            }
        });
    }

    @Override
    public void start() {

    }
}
