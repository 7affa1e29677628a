/*
 * Shows the tasks of a task tree as RecyclerView rows, each with a name, a progress marker and
 * tappable panel, photo, progress and finish controls. onBindViewHolder picks the progress display
 * from getPercentComplete. A value of 0 shows a gray not-started text, exactly 100 hides that text
 * and shows a DownloadButton in its END style, and anything else shows the percentage in green.
 * Each tap passes the row's TaskTreeBean to one of the four SwipeMenuListener methods. When no
 * listener is given, no click handlers are set.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.view.widget.DownloadButton;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 任务树列表adpater
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {
    /**
     * Tasks in display order; getItemCount calls size() on it directly, so it must be non-null.
     */
    private List<TaskTreeBean> dataList;
    private SwipeMenuListener swipeMenuListener;
    private Context context;

    public List<TaskTreeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TaskTreeBean> dataList) {
        this.dataList = dataList;
    }

    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public TaskListAdapter(List<TaskTreeBean> dataList, SwipeMenuListener swipeMenuListener, Context context) {
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
        this.context = context;
    }

    /**
     * Inflates the row against the parent without attaching it; RecyclerView attaches it itself.
     */
    @Override
    public TaskListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bim_task_item_layout, parent, false);
        return new TaskListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskListAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);

        holder.tvTaskItemName.setText(dataList.get(position).getTaskName());
        double percent = dataList.get(position).getPercentComplete();
        // This is an exact double comparison: only exactly 0 counts as not started and only
        // exactly 100 as finished. So 99.99 falls to the last branch and is shown as a percentage.
        if (percent == 0) {
            holder.tvTaskItemProgress.setVisibility(View.VISIBLE);
            // Every branch sets the visibility of both the text and the DownloadButton, because a
            // recycled holder may still be showing the other one from an earlier row.
            holder.dbTaskItemFinish.setVisibility(View.GONE);

            holder.tvTaskItemProgress.setTextColor(context.getResources().getColor(R.color.gray_99));
            holder.tvTaskItemProgress.setText(context.getResources().getString(R.string.no_begin));
        } else if (percent == 100) {
            holder.tvTaskItemProgress.setVisibility(View.GONE);
            holder.dbTaskItemFinish.setVisibility(View.VISIBLE);
            // The finished marker is the DownloadButton in its END state with a 4-wide line, in
            // the same green used for in-progress text.
            holder.dbTaskItemFinish.setBtnType(DownloadButton.END);
            holder.dbTaskItemFinish.setLineWidth(4);
            holder.dbTaskItemFinish.setLineColor(context.getResources().getColor(R.color.green_text_00));
        } else {
            holder.tvTaskItemProgress.setVisibility(View.VISIBLE);
            holder.dbTaskItemFinish.setVisibility(View.GONE);

            // The not-started branch sets gray, so the colour must be set again here for a
            // recycled row.
            holder.tvTaskItemProgress.setTextColor(context.getResources().getColor(R.color.green_text_00));
            // percent is a double, so a progress of 50 is shown as "50.0" followed by the percent
            // string.
            holder.tvTaskItemProgress.setText(percent + context.getResources().getString(R.string.percent));
        }
        // Each block checks the same listener field. Because it is only set in the constructor,
        // either all four controls get handlers or none do.
        if (swipeMenuListener != null) {
            holder.rlTaskItemPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the task up by the position captured at bind time, so the list must
                    // not change without notifying the adapter.
                    swipeMenuListener.itemClicks(dataList.get(position));
                }
            });
        }
        if (swipeMenuListener != null) {
            holder.btnTaskItemPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.photoMenu(dataList.get(position));
                }
            });
        }
        if (swipeMenuListener != null) {
            holder.btnTaskItemProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.progressMenu(dataList.get(position));
                }
            });
        }
        if (swipeMenuListener != null) {
            holder.btnTaskItemFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.finishMenu(dataList.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binds skip findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTaskItemName;
        TextView tvTaskItemTime;
        ImageView ivTaskItemIcon;
        TextView tvTaskItemEndTime;
        ImageButton btnTaskItemPhoto;
        ImageButton btnTaskItemProgress;
        Button btnTaskItemFinish;
        TextView tvTaskItemProgress;
        RelativeLayout rlTaskItemPanel;
        DownloadButton dbTaskItemFinish;

        public ViewHolder(View view) {
            super(view);
            tvTaskItemName = view.findViewById(R.id.tv_task_item_name);
            ivTaskItemIcon = view.findViewById(R.id.iv_task_item_icon);
            btnTaskItemPhoto = view.findViewById(R.id.btn_task_item_photo);
            btnTaskItemFinish = view.findViewById(R.id.btn_task_item_finish);
            tvTaskItemProgress = view.findViewById(R.id.tv_task_item_progress);
            rlTaskItemPanel = view.findViewById(R.id.rl_task_item_panel);
            dbTaskItemFinish =  view.findViewById(R.id.db_task_item_finish);
            btnTaskItemProgress = view.findViewById(R.id.btn_task_item_progress);
        }
    }


    /**
     * Callbacks for the four tappable parts of a row: the panel, the photo and progress image
     * buttons, and the finish button. Each is given the row's task.
     */
    public interface SwipeMenuListener {
        void itemClicks(TaskTreeBean taskTreeBean);

        void photoMenu(TaskTreeBean taskTreeBean);

        void progressMenu(TaskTreeBean taskTreeBean);

        void finishMenu(TaskTreeBean taskTreeBean);
    }
}
