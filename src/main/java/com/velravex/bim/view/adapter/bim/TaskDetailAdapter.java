/*
 * Binds one RecyclerView row per schedule picture of a task. Each row shows the picture squared in
 * its layout, the uploader's nickname, the creation date reformatted and the text content. Taps on
 * the delete icon and on the picture go to the two methods of DelClickListener with the row's
 * ProjectSchedulePicBean. The two SimpleDateFormat fields are shared by every bind; they parse a
 * createTime written year-month-day with dashes and print it with dots instead.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.TaskDetailBean;
import com.velravex.bim.util.GlideUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 任务详情adpater
 */
public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailAdapter.ViewHolder> {
    /**
     * Pictures shown in order; getItemCount calls size() on it directly, so it must be non-null.
     */
    private List<TaskDetailBean.ProjectSchedulePicBean> dataList;
    private Context context;
    private DelClickListener delClickListener;
    /**
     * Parser for createTime strings; its result is handed straight to dateFormat, which only
     * changes the separators from dashes to dots.
     */
    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public TaskDetailAdapter(List<TaskDetailBean.ProjectSchedulePicBean> dataList, DelClickListener delClickListener, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.delClickListener = delClickListener;
    }

    public List<TaskDetailBean.ProjectSchedulePicBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TaskDetailBean.ProjectSchedulePicBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bim_task_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        GlideUtils.loadImageView(context, dataList.get(position).getPicPath(), holder.bimTaskDetailItemMain);
        holder.bimTaskDetailItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) delClickListener.delete(dataList.get(position));
            }
        });
        //将图片大小设成一样,则必须在此处重新设置layout参数
        ViewGroup.LayoutParams lp = holder.bimTaskDetailItemMain.getLayoutParams();
        // Copying width into height gives a square only for a fixed width, e.g. 120px wide becomes
        // 120px high. If the width is MATCH_PARENT or WRAP_CONTENT, the height takes that same
        // mode.
        lp.height = lp.width;
        holder.bimTaskDetailItemMain.setLayoutParams(lp);
        //将图片进行加载
        GlideUtils.loadImageView(context, dataList.get(position).getPicShow(), holder.bimTaskDetailItemMain, R.mipmap.project_list_default_icon);

        holder.bimTaskDetailItemImageName.setText(dataList.get(position).getNickName());
        String time = "";
        // If createTime does not match yyyy-MM-dd, the ParseException is printed and the time text
        // stays empty instead of failing the bind.
        try {
            time = dateFormat.format(originalDateFormat.parse(dataList.get(position).getCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.bimTaskDetailItemImageTime.setText(time);
        holder.bimTaskDetailItemImageIntroduce.setText(dataList.get(position).getContent());
        // A tap on the picture goes to itemClick and a tap on the delete icon goes to delete; both
        // look the bean up by the bind-time position.
        holder.bimTaskDetailItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null)
                    delClickListener.itemClick(dataList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bimTaskDetailItemDelete;
        ImageView bimTaskDetailItemMain;
        TextView bimTaskDetailItemImageName;
        TextView bimTaskDetailItemImageTime;
        TextView bimTaskDetailItemImageIntroduce;

        public ViewHolder(View itemView) {
            super(itemView);
            bimTaskDetailItemDelete = itemView.findViewById(R.id.bim_task_detail_item_delete);
            bimTaskDetailItemMain = itemView.findViewById(R.id.bim_task_detail_item_main);
            bimTaskDetailItemImageName = itemView.findViewById(R.id.bim_task_detail_item_image_name);
            bimTaskDetailItemImageTime = itemView.findViewById(R.id.bim_task_detail_item_image_time);
            bimTaskDetailItemImageIntroduce = itemView.findViewById(R.id.bim_task_detail_item_image_introduce);
        }
    }

    /**
     * Both callbacks are given the row's bean: delete comes from the delete icon, itemClick from
     * the picture.
     */
    public interface DelClickListener {
        void delete(TaskDetailBean.ProjectSchedulePicBean pic);

        void itemClick(TaskDetailBean.ProjectSchedulePicBean pic);
    }
}
