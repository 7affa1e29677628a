/*
 * Feeds a RecyclerView with one row per SelectTypeBean. Each row shows the bean's display name,
 * and a tap on the row's RelativeLayout hands the bean to the listener. The list, context and
 * listener all come through the constructor. setDataList only replaces the list reference, so the
 * caller has to notify the adapter after swapping lists. Row views are inflated in
 * onCreateViewHolder, looked up once in the ViewHolder and filled in onBindViewHolder.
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
import com.velravex.bim.net.bean.bim.SelectTypeBean;

import java.util.List;

/**
 *BIM问题选择问题类型统一adapter
 */
public class QuestionSelectTypeAdapter extends RecyclerView.Adapter<QuestionSelectTypeAdapter.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it must be non-null once the adapter
     * is attached, because size() is called on it directly.
     */
    private List<SelectTypeBean> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<SelectTypeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SelectTypeBean> dataList) {
        this.dataList = dataList;
    }

    public QuestionSelectTypeAdapter(List<SelectTypeBean> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener=itemClickListener;
    }


    /**
     * Inflates against the parent without attaching it, since RecyclerView attaches the row
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_select_type_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The handler reads the bean by the position passed at bind time, so the list must not
        // change unless the adapter is notified and the row is rebound.
        holder.rlQuestionSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position));
                }
            }
        });
        holder.tvQuestionSelectTypeText.setText(dataList.get(position).getDisplayName());
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionSelectTypeText;
        TextView tvQuestionSelectType;
        RelativeLayout rlQuestionSelectType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestionSelectTypeText=itemView.findViewById(R.id.tv_question_select_type_text);
            tvQuestionSelectType=itemView.findViewById(R.id.tv_question_select_type);
            rlQuestionSelectType=itemView.findViewById(R.id.rl_question_select_type);
        }
    }

    /**
     * Callback that receives the whole tapped SelectTypeBean, not just its position.
     */
    public interface OnItemClickListener{
        void onItemClick(SelectTypeBean selectType);
    }
}
