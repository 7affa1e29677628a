/*
 * Lays out a chat screen: a vertical message list, a four-column menu grid, and an input bar that
 * switches between typing and voice and between the add and send buttons. The listeners set in
 * initEvent only change which input views are visible, and both depend on views that findView
 * looks up. Errors reported by the presenter are shown as short toasts.
 */
package com.velravex.bim.view.fragment.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.ChatDetailContract;
import com.velravex.bim.presenter.home.ChatDetailPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.adapter.home.ChatDetailAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailFragment extends BaseFragment implements ChatDetailContract.View {
    private View root;
    private ChatDetailPresenter mPresenter;
    private ImageButton chatDetailMessageFaceIcon;
    private EditText chatDetailInputEdit;
    private ImageButton chatDetailMessageAdd;
    private RecyclerView chatDetailContent;
    private SmartRefreshLayout chatDetailRefreshLayout;
    private Button chatDetailMessageSend;
    private ImageButton chatDetailBtnChangeVoice;
    private RecyclerView chatDetailMenu;
    private Button chatDetailInputVoiceBtn;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_chat_detail_layout, container, false);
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
    }

    public static ChatDetailFragment newInstance() {
        return new ChatDetailFragment();
    }

    @Override
    public void setPresenter(ChatDetailPresenter presenter) {
        // A null presenter is ignored, keeping any presenter already set.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {
        // Toggles on the edit box's visibility: when it is visible, the edit box hides, the voice
        // button shows and the icon becomes the keyboard one; a second tap reverses all three.
        // INVISIBLE keeps both views' space in the bar.
        chatDetailBtnChangeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatDetailInputEdit.getVisibility() == View.VISIBLE){
                    chatDetailInputEdit.setVisibility(View.INVISIBLE);
                    chatDetailInputVoiceBtn.setVisibility(View.VISIBLE);
                    chatDetailBtnChangeVoice.setImageResource(R.mipmap.chat_keyboard_icon);
                } else {
                    chatDetailInputEdit.setVisibility(View.VISIBLE);
                    chatDetailInputVoiceBtn.setVisibility(View.INVISIBLE);
                    chatDetailBtnChangeVoice.setImageResource(R.mipmap.change_voice_icon);
                }
            }
        });

        // Only afterTextChanged acts; the other two callbacks exist because TextWatcher requires
        // them.
        chatDetailInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the add button and hides send; any character, even a single
                // space, shows send, since TextUtils.isEmpty only checks for null or zero length.
                if (TextUtils.isEmpty(s.toString())){
                    chatDetailMessageAdd.setVisibility(View.VISIBLE);
                    chatDetailMessageSend.setVisibility(View.INVISIBLE);
                } else {
                    chatDetailMessageAdd.setVisibility(View.INVISIBLE);
                    chatDetailMessageSend.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void findView() {
        chatDetailMessageFaceIcon = root.findViewById(R.id.chat_detail_message_face_icon);
        chatDetailInputEdit = root.findViewById(R.id.chat_detail_input_edit);
        chatDetailMessageAdd = root.findViewById(R.id.chat_detail_message_add);
        chatDetailContent = root.findViewById(R.id.chat_detail_content);
        chatDetailRefreshLayout = root.findViewById(R.id.chat_detail_refreshLayout);
        chatDetailMessageSend = root.findViewById(R.id.chat_detail_message_send);
        chatDetailBtnChangeVoice = root.findViewById(R.id.chat_detail_btn_change_voice);
        // The message list scrolls vertically, while the menu grid places four items per row, so
        // eight items fill two rows.
        chatDetailContent.setLayoutManager(new LinearLayoutManager(mActivity));
        chatDetailMenu = root.findViewById(R.id.chat_detail_menu);
        chatDetailMenu.setLayoutManager(new GridLayoutManager(mActivity,4));
        // The message list's adapter is given fifteen empty strings as its rows.
        List<String> dataLists = new ArrayList<>();
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        dataLists.add("");
        ChatDetailAdapter detailAdapter = new ChatDetailAdapter(dataLists, mActivity);
        chatDetailContent.setAdapter(detailAdapter);
        // Found last, yet the voice toggle in initEvent uses it, so findView must finish before
        // initEvent runs.
        chatDetailInputVoiceBtn = root.findViewById(R.id.chat_detail_input_voice_btn);
    }

    @Override
    public void requestError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }
}
