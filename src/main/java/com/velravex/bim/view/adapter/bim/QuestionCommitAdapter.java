/*
 * Binds a question's comments into rows showing the commenter's avatar with rounded corners at
 * radius 20, the name, the content and a relative creation time. Tapping a whole row reports its
 * adapter position to the listener, if one is set. The time text comes from this class's own
 * static getTimeStateNew, which follows the same rules as QuestionAdapter.getTimeStateNew.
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
import com.velravex.bim.net.bean.bim.RequestQuestionDetailCommentBean;
import com.velravex.bim.util.GlideUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class QuestionCommitAdapter extends RecyclerView.Adapter<QuestionCommitAdapter.ViewHolder>{
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Stored by reference, not copied, so the caller must notify the adapter after changing or
     * replacing it.
     */
    private List<RequestQuestionDetailCommentBean.ListBean> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<RequestQuestionDetailCommentBean.ListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<RequestQuestionDetailCommentBean.ListBean> dataList) {
        this.dataList = dataList;
    }

    public QuestionCommitAdapter(List<RequestQuestionDetailCommentBean.ListBean> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.question_detail_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        GlideUtils.loadImageRoundCorner(context, dataList.get(position).getCreateUserAvatar(), holder.ivQuestionDetailCommentItemHead,20);
        holder.tvQuestionDetailCommentItemName.setText(dataList.get(position).getCreateUserName());
        holder.tvQuestionDetailCommentItemCommit.setText(dataList.get(position).getContent());
        holder.tvQuestionDetailCommentItemTime.setText(getTimeStateNew(String.valueOf(dataList.get(position).getCreateTime())));
        // The position is captured at bind time, so it matches the list only until the list
        // changes without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionDetailCommentItemCommit;
        ImageView ivQuestionDetailCommentItemHead;
        TextView tvQuestionDetailCommentItemTime;
        TextView tvQuestionDetailCommentItemName;


        public ViewHolder(View view) {
            super(view);
            tvQuestionDetailCommentItemCommit = view.findViewById(R.id.tv_question_detail_comment_item_commit);
            ivQuestionDetailCommentItemHead = view.findViewById(R.id.iv_question_detail_comment_item_head);
            tvQuestionDetailCommentItemTime = view.findViewById(R.id.tv_question_detail_comment_item_time);
            tvQuestionDetailCommentItemName = view.findViewById(R.id.tv_question_detail_comment_item_name);

        }
    }

    /**
     * Returns relative Chinese text for times under three whole days and a "yyyy-MM-dd HH:mm:ss"
     * date otherwise. The input must be a numeric string, or Long.valueOf throws.
     */
    public static String getTimeStateNew(String str) {
        //获取时间转换成时间戳（秒级时间戳补齐为毫秒）
        if(Long.valueOf(str) / Long.valueOf("1000000000000") < 1 && Long.valueOf(str) / Long.valueOf("1000000000") >= 1) {
            str += "000";
        }
        Timestamp time = new Timestamp(Long.valueOf(str));
        //结束时间
        Timestamp eTime = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A future time gives a negative difference, which ends at "刚刚".
        long end = eTime.getTime() - time.getTime();
        long day = end / (1000 * 60 * 60 * 24);
        //相差天数：
        if (day < 3) {
            if (day <= 2 && day >= 1) {

                return day + "天前";
            } else {
                long hours = end / (1000 * 60 * 60);
                if (hours >= 1) {
                    return hours + "小时前";
                } else {
                    long minute = end / (1000 * 60);
                    if (minute >= 1) {
                        return minute + "分钟前";
                    } else {
                        return "刚刚";
                    }
                }
            }
        } else {
            // Ages of three or more whole days use the absolute formatted date.
            return df.format(time);
        }
    }

}
