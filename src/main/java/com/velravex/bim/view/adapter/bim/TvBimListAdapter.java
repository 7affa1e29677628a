/*
 * Fills a RecyclerView with BIM entry tiles, one per label string, each showing the label and an
 * icon chosen by position. Positions 0 to 5 map in order to the model, dynamic, task, question,
 * doc and data icons, so the label list has to follow that order. A tap on either the icon or the
 * label reports only the row's position to DelClickListener, which leaves the meaning of each
 * position to the caller.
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

import java.util.List;

/**
 * 首页底下展示BIM列表adpater
 */
public class TvBimListAdapter extends RecyclerView.Adapter<TvBimListAdapter.ViewHolder> {
    /**
     * Label texts, one tile each; its size sets the tile count, and it must be non-null.
     */
    private List<String> dataList;
    private Context context;
    private DelClickListener delClickListener;

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public TvBimListAdapter(List<String> dataList, DelClickListener delClickListener, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.delClickListener = delClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tv_bim_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        //文字区域高度设为与宽度一致
        ViewGroup.LayoutParams lp = holder.tvBimMode.getLayoutParams();
        // The width, whether a size or a mode, is copied into the height: a 90px width gives a
        // 90px height, while MATCH_PARENT or WRAP_CONTENT is copied as that mode.
        lp.height = lp.width;
        holder.tvBimMode.setText(dataList.get(position));
        // Positions above 5 set no image, so the icon keeps whatever the layout or a previously
        // bound row left in it.
        if (position == 0) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_model);
        } else if (position == 1) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_dynamic);
        } else if (position == 2) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_task);
        } else if (position == 3) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_question);
        } else if (position == 4) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_doc);
        } else if (position ==5) {
            holder.tvBimImage.setImageResource(R.mipmap.project_bim_data);
        }
        // The icon and the label share the same handler body, so either tap reports the same
        // bind-time position.
        holder.tvBimImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) delClickListener.itemClick(position);
            }
        });
        holder.tvBimMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) delClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBimMode;
        ImageView tvBimImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBimMode = itemView.findViewById(R.id.tv_bim_mode);
            tvBimImage = itemView.findViewById(R.id.tv_bim_image);
        }
    }

    /**
     * Receives the tapped tile's position, counted from 0.
     */
    public interface DelClickListener {
        void itemClick(int position);
    }
}
