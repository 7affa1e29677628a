// Stands in for the RongIM chat SDK (io.rong.imkit.fragment.ConversationFragment), written from the
// app's callers: one conversation's messages and a text input with a send button, built in code.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.MessageStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Placed in the host activity's layout; the conversation comes from the activity's intent data
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. (see
 * RongIM.startPrivateChat). The message list is reloaded on resume and whenever messages or cached
 * user info change.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private String title;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView listView;
    private EditText input;
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public ConversationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            type = MessageStore.typeOf(data.getLastPathSegment());
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(getContext());
        listView.setTag("rc_message_list");
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The input bar holds only a text field and a send button, while RongIM's own conversation
        // screen also offers emoji and voice input and plugins for sending images and files.
        LinearLayout inputBar = new LinearLayout(getContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getContext());
        input.setTag("rc_input");
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setTag("rc_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty()) {
                    return;
                }
                if (sendMessage(TextMessage.obtain(text)) != null) {
                    input.setText("");
                }
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeObserver(reload);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeChangeObserver(reload);
    }

    /**
     * Sends the content to this conversation as the connected user (the send button does this with
     * a TextMessage).
     *
     * @return the message sent, or null when nothing was sent
     */
    public Message sendMessage(MessageContent content) {
        if (targetId == null) {
            return null;
        }
        if (RongIM.getInstance().getCurrentUserId() == null) {
            Toast.makeText(getContext(), RongIMClient.ErrorCode.NOT_CONNECTED.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        return RongIM.getInstance().sendMessage(type, targetId, title, content);
    }

    private void load() {
        messages.clear();
        if (targetId != null) {
            messages.addAll(RongIM.getInstance().getMessages(type, targetId));
        }
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            String name = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
            TextView row = new TextView(parent.getContext());
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.BLACK);
            row.setGravity(message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                    ? Gravity.END : Gravity.START);
            row.setText(name + "  " + format.format(new Date(message.getSentTime())) + "\n"
                    + MessageStore.summary(message.getContent()));
            return row;
        }
    }
}
