/*
 * Backs a RecyclerView of chat messages, showing each string in the list in the single text view
 * of a row inflated from chat_detail_item_layout. The list is read on every bind and count, so
 * changes to it appear once the adapter is notified.
 */
package com.velravex.bim.view.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;

import java.util.List;

/**
 * 聊天详情消息adapter: one row per message text.
 */
public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {
    private List<String> dataList;
    private RxAppCompatActivity context;

    public ChatDetailAdapter(List<String> dataList, RxAppCompatActivity context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_detail_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The text view is looked up once, when the row is created, so binding only sets its text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_chat_detail_item_content);
        }
    }
}
