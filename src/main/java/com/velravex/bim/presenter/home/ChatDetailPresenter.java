/*
 * Registers itself as the chat detail view's presenter at construction and creates an empty
 * conversation list; start has no work and no request is made.
 */
package com.velravex.bim.presenter.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.home.ChatDetailContract;
import com.velravex.bim.presenter.BasalPresenter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailPresenter extends BasalPresenter implements ChatDetailContract.Presenter {

    private ChatDetailContract.View mView;

    private List<Conversation> conversationList;
    public ChatDetailPresenter(RxAppCompatActivity context, ChatDetailContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        conversationList = new ArrayList<>();
    }

    @Override
    public void start() {

    }
}
