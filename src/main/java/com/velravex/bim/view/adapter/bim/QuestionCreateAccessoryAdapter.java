/*
 * Lists the documents attached while creating a question, showing each document's file name and a
 * delete icon. Tapping delete removes the entry from the list the caller passed in, because that
 * list object is held directly, and then rebinds every row. A listener can be supplied, but the
 * row binding here only handles deletion.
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
import com.velravex.bim.net.bean.bim.DocMessageBean;

import java.util.List;

public class QuestionCreateAccessoryAdapter extends RecyclerView.Adapter<QuestionCreateAccessoryAdapter.ViewHolder>{
    /**
     * This is the caller's own list object, so a delete here also removes the document from the
     * caller's view of the attachments.
     */
    private List<DocMessageBean> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public List<DocMessageBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DocMessageBean> dataList) {
        this.dataList = dataList;
    }

    public QuestionCreateAccessoryAdapter(List<DocMessageBean> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.create_question_accessory_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvQuestionAccessoryDocName.setText(dataList.get(position).getFileName());
        // Each row's delete handler captures the index it was bound with.
        holder.ivQuestionAccessoryDocDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.remove(position);
                // Rebinding all rows gives every handler its shifted index. For example, removing
                // index 1 of three moves the old index 2 to 1, and its delete icon is rebound with
                // 1.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(DocMessageBean doc);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionAccessoryDocName;
        ImageView ivQuestionAccessoryDocIcon;
        ImageView ivQuestionAccessoryDocDelete;
        RelativeLayout rlQuestionAccessoryDoc;
        public ViewHolder(View view) {
            super(view);
            tvQuestionAccessoryDocName = view.findViewById(R.id.tv_question_accessory_doc_name);
            ivQuestionAccessoryDocIcon = view.findViewById(R.id.iv_question_accessory_doc_icon);
            ivQuestionAccessoryDocDelete = view.findViewById(R.id.iv_question_accessory_doc_delete);
            rlQuestionAccessoryDoc = view.findViewById(R.id.rl_question_accessory_doc);
        }
    }

}
