/*
 * Lists the user's IM conversations and opens one when a row is tapped. Each resume asks the
 * presenter for the list; the result arrives in getConversationListSuccess, which builds the
 * adapter once and binds the row click to the list just received. Tapping starts the conversation
 * through RongIM with that row's type, target id and title.
 */
package com.velravex.bim.view.fragment.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravex.bim.R;
import com.velravex.bim.contract.home.ChatListContract;
import com.velravex.bim.presenter.home.ChatListPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.ConversationActivity;
import com.velravex.bim.view.adapter.home.ChatListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ChatListFragment extends BaseFragment implements ChatListContract.View {
    private View root;
    private ChatListPresenter mPresenter;
    private RecyclerView chatListContent;
    private ChatListAdapter chatListAdapter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_chat_list, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on each resume, so the list is fetched again after returning from a conversation.
        mPresenter.getConversationList();
    }

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    @Override
    public void setPresenter(ChatListPresenter presenter) {
        // A null presenter is ignored, keeping any presenter already set.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void findView() {
        chatListContent = root.findViewById(R.id.chat_list_content);
        chatListContent.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void requestError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void getConversationListSuccess(List<Conversation> conversationList) {
        // The first result creates the adapter around that list; later results only call
        // notifyDataSetChanged.
        if (chatListAdapter == null) {
            chatListAdapter = new ChatListAdapter(conversationList, mActivity);
            chatListContent.setAdapter(chatListAdapter);
        } else {
            chatListAdapter.notifyDataSetChanged();
        }
        // Set again on every result. A row opens the conversation at its position.
        chatListAdapter.setItemClickListener(new ChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Reads type, target id and title at the same position of this call's list; a
                // position outside that list makes get throw IndexOutOfBoundsException.
                RongIM.getInstance().startConversation(mActivity, conversationList.get(position).getConversationType(), conversationList.get(position).getTargetId(), conversationList.get(position).getConversationTitle());
            }
        });
    }
}
