/*
 * Lists task tree nodes by name in a RecyclerView, one row per TaskTreeBean. A tap on a row's
 * panel is reported to the listener together with that node. setDataList only swaps the list
 * reference, so the caller must notify the adapter afterwards. No click handler is attached when
 * the listener is null.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.TaskTreeBean;

import java.util.List;

/**
 * 任务树列表adpater
 */
public class TaskTreeAdapter extends RecyclerView.Adapter<TaskTreeAdapter.ViewHolder> {
    /**
     * Rows in display order; it must be non-null, since getItemCount reads its size directly.
     */
    private List<TaskTreeBean> dataList;
    private SwipeMenuListener treeSwipeMenuListener;
    private Context context;

    public List<TaskTreeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TaskTreeBean> dataList) {
        this.dataList = dataList;
    }

    public TaskTreeAdapter(List<TaskTreeBean> dataList, SwipeMenuListener treeSwipeMenuListener, Context context) {
        this.dataList = dataList;
        this.treeSwipeMenuListener = treeSwipeMenuListener;
        this.context = context;
    }

    @Override
    public TaskTreeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row against the parent without attaching it, as RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bim_task_list_item_layout, parent, false);
        return new TaskTreeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskTreeAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.taskItemListName.setText(dataList.get(position).getTaskName());
        // The listener is fixed in the constructor, so either every row gets the panel click
        // handler or none does.
        if (treeSwipeMenuListener != null) {
            holder.taskItemListPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from bind time, so changes to the list must be followed by
                    // adapter notifications.
                    treeSwipeMenuListener.itemClick(dataList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView taskItemListName;
        RelativeLayout taskItemListPanel;

        public ViewHolder(View view) {
            super(view);
            taskItemListName = view.findViewById(R.id.task_item_list_name);
            taskItemListPanel = view.findViewById(R.id.task_item_list_panel);
        }
    }


    /**
     * Single callback for a tapped task node, given the node's bean.
     */
    public interface SwipeMenuListener {
        void itemClick(TaskTreeBean taskTreeBean);
    }
}
