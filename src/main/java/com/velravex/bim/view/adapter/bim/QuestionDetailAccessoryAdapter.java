/*
 * Shows a question's existing attachments by file name on its detail screen. Tapping a row passes
 * that row's attachment bean to the OnItemClickListener supplied at construction, so the host
 * decides how to open it. The list is held by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailBean;

import java.util.List;

public class QuestionDetailAccessoryAdapter extends RecyclerView.Adapter<QuestionDetailAccessoryAdapter.ViewHolder>{
    /**
     * Stored as given, not copied. getItemCount and every bind read it directly.
     */
    private List<RequestQuestionDetailBean.AttachmentListBean> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public List<RequestQuestionDetailBean.AttachmentListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<RequestQuestionDetailBean.AttachmentListBean> dataList) {
        this.dataList = dataList;
    }

    public QuestionDetailAccessoryAdapter(List<RequestQuestionDetailBean.AttachmentListBean> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.question_detail_accessory_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvQuestionAccessoryDocName.setText(dataList.get(position).getFileName());
        // Passes the whole attachment bean, not just its name, so the listener can use any of its
        // fields. The position is the one captured at this bind.
        holder.rlQuestionAccessoryDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(dataList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Implemented by the host, which receives the tapped attachment.
     */
    public interface OnItemClickListener {
        void onItemClick(RequestQuestionDetailBean.AttachmentListBean doc);

    }

    /**
     * Looks up the row's views once per inflated row from the question_detail_accessory ids in the
     * item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionAccessoryDocName;
        ImageView ivQuestionAccessoryDocIcon;
        TextView tvQuestionDetailDocLookOver;
        RelativeLayout rlQuestionAccessoryDoc;
        public ViewHolder(View view) {
            super(view);
            tvQuestionAccessoryDocName = view.findViewById(R.id.tv_question_detail_accessory_doc_name);
            ivQuestionAccessoryDocIcon = view.findViewById(R.id.iv_question_detail_accessory_doc_icon);
            tvQuestionDetailDocLookOver = view.findViewById(R.id.tv_question_detail_doc_look_over);
            rlQuestionAccessoryDoc = view.findViewById(R.id.rl_question_detail_accessory_doc);
        }
    }

}
