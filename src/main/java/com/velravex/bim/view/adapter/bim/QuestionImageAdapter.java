/*
 * Shows a horizontal-friendly list of image paths, each loaded through GlideUtils with rounded
 * corners at radius 20. Tapping an image reports its path to the listener, if one is set.
 * QuestionAdapter creates one of these per question card and passes itself as the listener, so
 * taps there open DocumentJpgDetailActivity.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velravex.bim.R;
import com.velravex.bim.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class QuestionImageAdapter extends RecyclerView.Adapter<QuestionImageAdapter.ViewHolder>{
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Image paths handed straight to GlideUtils. The list is held by reference and not copied.
     */
    private List<String> dataList;
    private Context context;
    private OnItemClickListener itemClickListener;
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public QuestionImageAdapter(List<String> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_item_image_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener may be null, so it is checked before calling. The reported path comes from
        // the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position));
                }
            }
        });
        // Loads the image into the recycled view on every bind with a corner radius of 20.
        GlideUtils.loadImageRoundCorner(context, dataList.get(position), holder.questionItemImage,20);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String path);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view each row binds.
         */
        ImageView questionItemImage;

        public ViewHolder(View view) {
            super(view);
            questionItemImage = view.findViewById(R.id.question_item_image);
        }
    }

}
