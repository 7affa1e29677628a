/*
 * Shows a list of image paths as thumbnails, each with its own delete button. The adapter holds
 * the caller's list by reference, so a delete removes the entry from that same list. After a
 * removal every row is redrawn, and the listener passed to the constructor receives the new size
 * through onRemove. setDataList replaces the list without redrawing, so the caller has to notify
 * the adapter itself.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velravex.bim.R;
import com.velravex.bim.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CreateQuestionImageAdapter extends RecyclerView.Adapter<CreateQuestionImageAdapter.ViewHolder> {
    /**
     * Backing list shared with the caller: removals made by the delete button show up in the
     * caller's list too, and getItemCount reads its size.
     */
    private List<String> dataList;
    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private OnItemDelClickListener onItemDelClickListener;
    private OnItemClickListener itemClickListener;

    public CreateQuestionImageAdapter(List<String> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public OnItemDelClickListener getOnItemDelClickListener() {
        return onItemDelClickListener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener onItemDelClickListener) {
        this.onItemDelClickListener = onItemDelClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * Only swaps the reference and calls no notify method, so rows already on screen keep their
     * old content until the adapter is told to refresh.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_create_item_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Hands this row's path and a placeholder resource id to GlideUtils, which fills the
        // thumbnail view.
        GlideUtils.loadImageView(context, dataList.get(position), holder.ivCreateQuestion, R.mipmap.project_list_default_icon);
        holder.ivCreateQuestionDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was last bound. Redrawing
                // everything right after the removal rebinds each row, so every delete button gets
                // its current index again.
                dataList.remove(position);
                notifyDataSetChanged();
                // Reports the count after the removal. For example, with 3 images one delete gives
                // onRemove(2), letting the caller react when the list becomes empty or shrinks.
                itemClickListener.onRemove(dataList.size());
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onRemove(int size);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated layout, so rebinding a recycled row does no
     * further view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCreateQuestion;
        FrameLayout flCreateQuestion;
        ImageButton ivCreateQuestionDel;

        public ViewHolder(View view) {
            super(view);
            ivCreateQuestion = view.findViewById(R.id.iv_create_question);
            flCreateQuestion = view.findViewById(R.id.fl_create_question);
            ivCreateQuestionDel = view.findViewById(R.id.iv_create_question_del);
        }
    }
}
