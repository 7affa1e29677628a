/*
 * Backs a RecyclerView of IM conversations (io.rong Conversation). Each row shows the conversation
 * title, or the target id when the title is empty. It also shows the latest message's content only
 * when that message is a TextMessage, and the sent time as "yyyy-MM-dd HH:mm". Row taps report the
 * bound position to an optional OnItemClickListener set after construction.
 */
package com.velravex.bim.view.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话列表adapter: title, latest text message and its time per conversation. A row tap reports its
 * position to the OnItemClickListener.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private List<Conversation> dataList;
    private RxAppCompatActivity context;
    private OnItemClickListener itemClickListener;
    /**
     * One formatter per adapter, used only while binding, which RecyclerView does on the main
     * thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ChatListAdapter(List<Conversation> dataList, RxAppCompatActivity context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Conversation conversation = dataList.get(position);
        String title = conversation.getConversationTitle();
        // Falls back to the target id so a conversation without a title still gets a label.
        holder.title.setText(TextUtils.isEmpty(title) ? conversation.getTargetId() : title);
        // 只有文字消息显示内容
        if (conversation.getLatestMessage() instanceof TextMessage) {
            holder.content.setText(((TextMessage) conversation.getLatestMessage()).getContent());
        } else {
            // Cleared explicitly because a recycled row could still hold the previous
            // conversation's text.
            holder.content.setText("");
        }
        // The sent time is epoch milliseconds wrapped in a Date and formatted in the device's
        // default time zone.
        holder.time.setText(dateFormat.format(new Date(conversation.getSentTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be tapped before any listener is set.
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_chat_list_item_title);
            content = itemView.findViewById(R.id.tv_chat_list_item_content);
            time = itemView.findViewById(R.id.tv_chat_list_item_time);
        }
    }

    /**
     * Receives the position bound to the tapped row, an index into the list given to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
