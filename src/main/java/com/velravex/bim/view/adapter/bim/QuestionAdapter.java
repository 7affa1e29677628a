/*
 * Binds question entries into cards showing the creator's name and round avatar, the content,
 * optional category and speciality tags, a priority badge, a relative creation time, a horizontal
 * strip of images and an optional voice row. Image taps go through a nested QuestionImageAdapter
 * that reports back to this adapter, which opens DocumentJpgDetailActivity. Card taps and voice
 * taps go to the OnItemClickListener given at construction. setDataList only replaces the list
 * reference, so the caller must notify the adapter before rows reflect a new list.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.QuestionListBean;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the image adapter's listener so it can pass itself to every nested image strip, which
 * routes image taps to onItemClick(String) here.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> implements QuestionImageAdapter.OnItemClickListener {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Stored by reference, not copied. getItemCount and every bind read it directly, so list
     * changes show only after the adapter is notified.
     */
    private List<QuestionListBean.ListBean> dataList;
    private Context context;
    /**
     * Receives question ids from card taps and record paths from voice taps. It may be null, and
     * the card handler checks for that before calling.
     */
    private OnItemClickListener itemClickListener;
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public List<QuestionListBean.ListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<QuestionListBean.ListBean> dataList) {
        this.dataList = dataList;
    }

    public QuestionAdapter(List<QuestionListBean.ListBean> dataList, Context context, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_quest_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.tvQuestionItemName.setText(dataList.get(position).getCreateUserName());
        GlideUtils.loadImageRound(context, dataList.get(position).getCreateUserAvatar(), holder.ivQuestionItemHead);
        holder.tvQuestionItemContent.setText(dataList.get(position).getContent());
        // Empty category or speciality tags use GONE so they take no space. The third tag is set
        // INVISIBLE on every bind, so it keeps its slot in the row.
        if (TextUtils.isEmpty(dataList.get(position).getCategoryName())) {
            holder.tvQuestionItemTypeOne.setVisibility(View.GONE);
        } else {
            holder.tvQuestionItemTypeOne.setVisibility(View.VISIBLE);
            holder.tvQuestionItemTypeOne.setText(dataList.get(position).getCategoryName());
        }
        if (TextUtils.isEmpty(dataList.get(position).getSpecialityName())) {
            holder.tvQuestionItemTypeTwo.setVisibility(View.GONE);
        } else {
            holder.tvQuestionItemTypeTwo.setVisibility(View.VISIBLE);
            holder.tvQuestionItemTypeTwo.setText(dataList.get(position).getSpecialityName());
        }
        holder.tvQuestionItemTypeThree.setVisibility(View.INVISIBLE);
        // Priority 3, 2 and 1 each get their own label, text color and background drawable. Any
        // other value hides the badge but keeps its space.
        if (dataList.get(position).getPriority() == 3) {
            holder.tvQuestionItemLevel.setVisibility(View.VISIBLE);
            holder.tvQuestionItemLevel.setText("紧急");
            holder.tvQuestionItemLevel.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvQuestionItemLevel.setBackground(context.getResources().getDrawable(R.drawable.question_level_red_bg));
        } else if (dataList.get(position).getPriority() == 2) {
            holder.tvQuestionItemLevel.setVisibility(View.VISIBLE);
            holder.tvQuestionItemLevel.setText("中等");
            holder.tvQuestionItemLevel.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvQuestionItemLevel.setBackground(context.getResources().getDrawable(R.drawable.question_level_gray_bg));
        } else if (dataList.get(position).getPriority() == 1) {
            holder.tvQuestionItemLevel.setVisibility(View.VISIBLE);
            holder.tvQuestionItemLevel.setText("暂缓");
            holder.tvQuestionItemLevel.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvQuestionItemLevel.setBackground(context.getResources().getDrawable(R.drawable.question_level_dark_blue_bg));
        } else {
            holder.tvQuestionItemLevel.setVisibility(View.INVISIBLE);
        }
        // The create time is turned into a string so getTimeStateNew can parse it and pad
        // second-based values to milliseconds.
        holder.tvQuestionItemTime.setText(getTimeStateNew(String.valueOf(dataList.get(position).getCreateTime())));


        // Collects the image paths into a fresh list. A new image adapter and horizontal layout
        // manager are set on each bind, so a recycled row never keeps a previous question's
        // images.
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < dataList.get(position).getImageList().size(); i++) {
            list.add(dataList.get(position).getImageList().get(i).getPath());
        }
        QuestionImageAdapter adapter = new QuestionImageAdapter(list, context, this);
        holder.rvQuestionItemImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.rvQuestionItemImage.setAdapter(adapter);

        // Only the first record is used. The voice row appears when the record list is non-empty
        // and that record's path is not empty; otherwise it is GONE.
        if (dataList.get(position).getRecordList().size() == 0) {
            holder.rlQuestionItemVoice.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(dataList.get(position).getRecordList().get(0).getPath())) {
                holder.rlQuestionItemVoice.setVisibility(View.GONE);
            } else {
                holder.rlQuestionItemVoice.setVisibility(View.VISIBLE);
                // Math.ceil returns a double, so the label reads like "3.0s". For example, a
                // length of 3072 gives 3072 / 1024 = 3, which becomes "3.0s".
                holder.tvQuestionItemDuration.setText(String.valueOf(Math.ceil(dataList.get(position).getRecordList().get(0).getLength() / 1024)) + "s");
                holder.rlQuestionItemVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemVoiceClick(dataList.get(position).getRecordList().get(0).getPath());
                    }
                });
            }
        }

        // Reports the question's id for the position captured when this row was bound.
        holder.cvQuestionItemPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position).getId());


                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Implemented by the host screen: onItemClick gets a question id, and onItemVoiceClick gets
     * the first record's path.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);

        void onItemVoiceClick(String path);

    }


    /**
     * Called by the nested image adapters with a tapped image path, which it opens in
     * DocumentJpgDetailActivity using this adapter's context.
     */
    @Override
    public void onItemClick(String path) {
        DocumentJpgDetailActivity.actionStart(context, path);
    }

    /**
     * Finds each child view once per inflated row, so binds reuse the references instead of
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionItemContent;
        RelativeLayout llQuestionItemVoice;
        TextView tvQuestionItemDuration;
        TextView tvQuestionItemTypeOne;
        ImageView ivQuestionItemVoiceIcon1;
        RecyclerView rvQuestionItemImage;
        TextView tvQuestionItemLevel;
        TextView tvQuestionItemTime;
        TextView tvQuestionItemName;
        TextView tvQuestionItemTypeTwo;
        TextView tvQuestionItemTypeThree;
        ImageView ivQuestionItemHead;
        RelativeLayout rlQuestionItemVoice;
        CardView cvQuestionItemPanel;

        public ViewHolder(View view) {
            super(view);
            tvQuestionItemContent = view.findViewById(R.id.tv_question_item_content);
            llQuestionItemVoice = view.findViewById(R.id.ll_question_item_voice);
            tvQuestionItemDuration = view.findViewById(R.id.tv__question_item_duration);
            tvQuestionItemTypeOne = view.findViewById(R.id.tv_question_item_typeOne);
            ivQuestionItemVoiceIcon1 = view.findViewById(R.id.iv_question_item_voice_icon_1);
            rvQuestionItemImage = view.findViewById(R.id.rv_question_item_image);
            tvQuestionItemLevel = view.findViewById(R.id.tv_question_item_level);
            tvQuestionItemTime = view.findViewById(R.id.tv_question_item_time);
            tvQuestionItemName = view.findViewById(R.id.tv_question_item_name);
            tvQuestionItemTypeTwo = view.findViewById(R.id.tv_question_item_typeTwo);
            tvQuestionItemTypeThree = view.findViewById(R.id.tv_question_item_typeThree);
            ivQuestionItemHead = view.findViewById(R.id.iv_question_item_head);
            rlQuestionItemVoice = view.findViewById(R.id.rl_question_item_voice);
            cvQuestionItemPanel = view.findViewById(R.id.cv_question_item_panel);
        }
    }

    /**
     * Turns an epoch time given as a numeric string into Chinese relative text for ages under
     * three days, or into an absolute "yyyy-MM-dd HH:mm:ss" date otherwise. Non-numeric input
     * makes Long.valueOf throw.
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
        // Elapsed milliseconds until now. A time in the future makes this negative, and it then
        // falls through every branch to "刚刚".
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
            // Three or more whole days show the absolute time, for example "2天前" stops after 2
            // days 23 hours and 3 days switches to this format.
            return df.format(time);
        }
    }
}
