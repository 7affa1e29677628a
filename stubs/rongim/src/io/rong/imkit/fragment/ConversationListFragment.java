// Stands in for the RongIM chat SDK (io.rong.imkit.fragment.ConversationListFragment), written from
// the app's callers: a plain list of the connected user's conversations, built in code.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.MessageStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows show the conversation's title (the target's name when known), the time and the latest
 * message; a row opens that conversation like RongIM.startPrivateChat does. The list is reloaded
 * on resume and whenever messages or cached user info change.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public ConversationListFragment() {
    }

    /**
     * rong://&lt;package&gt;/conversationlist?&lt;type name&gt;=true|false...: the conversation types
     * named in the query are listed (all types when no uri is set).
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setTag("rc_conversation_list");
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
        return listView;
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

    private void load() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    // Only whether the type's query parameter is present counts here and its
                    // true/false value is ignored, whereas in RongIM a value of true folds that
                    // type's conversations into one aggregated row and false lists them one by
                    // one.
                    if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                        conversations.add(conversation);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                conversations.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ConversationAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Conversation conversation = conversations.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(parent.getContext());
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            title.setText(conversation.getConversationTitle() + "    " + format.format(new Date(conversation.getSentTime())));
            TextView text = new TextView(parent.getContext());
            text.setTextSize(14);
            text.setTextColor(Color.GRAY);
            text.setSingleLine(true);
            text.setText(MessageStore.summary(conversation.getLatestMessage()));
            row.addView(title);
            row.addView(text);
            return row;
        }
    }
}
