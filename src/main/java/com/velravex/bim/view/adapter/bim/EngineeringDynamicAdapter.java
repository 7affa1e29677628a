/*
 * Binds DynamicListBean.ListBean entries to RecyclerView rows showing the author, a relative
 * creation time, the text, optional site and model labels, the avatar, praiser names, comments and
 * a horizontal image strip. Per-row UI state lives in two Boolean lists: isGone tracks collapsed
 * overflow comments and isPraise tracks the praise icon. Both are indexed by adapter position and
 * resized from dataList during full binds, and the click listeners and the payload bind read them
 * by the same index. Praise, cancel-praise and comment taps go to the host's SwipeMenuListener,
 * and image taps return through onItemClick to DocumentJpgDetailActivity.actionStart.
 * setPraiseList stores one adapter-wide praiser list and triggers a payload bind that redraws only
 * the praiser names and the praise click listener.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EngineeringDynamicAdapter extends RecyclerView.Adapter<EngineeringDynamicAdapter.ViewHolder> implements QuestionImageAdapter.OnItemClickListener {
    /**
     * One flag per row; true means the comments past the third (held in discuss list2) are hidden
     * and the toggle shows the "open" label. New entries start as true.
     */
    private List<Boolean> isGone = new ArrayList<>();
    /**
     * One flag per row that chooses the praise icon and whether the next praise tap praises or
     * cancels. Taps change it directly, and full binds rebuild it from dataList.
     */
    private List<Boolean> isPraise = new ArrayList<>();
    /**
     * Receives the praise, cancel-praise and comment callbacks raised by the click listeners set
     * in both onBindViewHolder overloads.
     */
    private SwipeMenuListener swipeMenuListener;
    /**
     * Held by reference as passed in. getItemCount and every bind read it directly, so any change
     * to the list's contents shows up on the next bind.
     */
    private List<DynamicListBean.ListBean> dataList;
    private Context context;
    /**
     * Parses each row's createtime string, which must match this pattern exactly; otherwise parse
     * throws and the time text is left blank.
     */
    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Keeps the caller's list rather than a copy, so the host and the adapter share the same
     * entries.
     */
    public EngineeringDynamicAdapter(List<DynamicListBean.ListBean> dataList, SwipeMenuListener swipeMenuListener, Context context) {
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
        this.context = context;
    }

    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public List<DynamicListBean.ListBean> getDataList() {
        return dataList;
    }

    /**
     * Only swaps the reference and requests no redraw. The caller has to notify the adapter, and
     * the next full bind then resizes isGone and isPraise to the new size.
     */
    public void setDataList(List<DynamicListBean.ListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Inflates with the parent but with attachToRoot false, so the item root keeps its layout_
     * parameters while RecyclerView attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_layout, parent, false);
        //实例化viewholder
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag holds the position used for this bind.
        holder.itemView.setTag(position);
        // isPraise is rebuilt from dataList on every full bind, one entry per row, a null
        // getThumbup counting as not praised; the other rows then get back the flag they had, so
        // a praise tapped on a row is not undone when another row is bound. isGone (every entry
        // true) only when the number of rows changes, so expanded comments stay expanded. The
        // payload bind and the click listeners read these lists by index.
        boolean resetGone = isGone.size() != dataList.size();
        // Snapshot of the flags as they stood before the rebuild. The restore loop below copies
        // them back.
        List<Boolean> praised = new ArrayList<>(isPraise);
        isPraise.clear();
        if (resetGone) {
            isGone.clear();
        }
        for (int z = 0; z < dataList.size(); z++) {
            if (resetGone) {
                isGone.add(true);
            }
            if (dataList.get(z).getThumbup() != null) {
                if (dataList.get(z).getThumbup()) {
                    isPraise.add(true);
                } else {
                    isPraise.add(false);
                }
            } else {
                isPraise.add(false);
            }

        }
        // Only indexes present in both the old and new list are restored, and the row being bound
        // keeps the value just read from its getThumbup. For example, old flags [false, true] with
        // data thumbups [false, false], bound at position 0, rebuild to [false, false] and then
        // become [false, true].
        for (int z = 0; z < praised.size() && z < isPraise.size(); z++) {
            if (z != position) {
                isPraise.set(z, praised.get(z));
            }
        }

        holder.engineeringDynamicItemListName.setText(dataList.get(position).getCreateName());
        //创建时间
        String createtime = dataList.get(position).getCreatetime();
        // Stays empty when the parse below throws. A null createtime also ends up in the catch,
        // because DateFormat.parse throws NullPointerException for a null source.
        String time = "";
        try {
            // Converts the "yyyy-MM-dd HH:mm:ss" creation time to a seconds string. For example,
            // 1500000000123 ms becomes "1500000000", and getTimeStateNew pads it back to
            // milliseconds. If parsing fails, time stays empty and so does the time text.
            time = String.valueOf(originalDateFormat.parse(createtime).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string skips getTimeStateNew, which would otherwise fail on Long.valueOf("").
        holder.engineeringDynamicItemListTime.setText(TextUtils.isEmpty(time) ? "" : getTimeStateNew(time));
        holder.engineeringDynamicItemListComment.setText(dataList.get(position).getContent());

        // Each branch sets visibility explicitly because holders are recycled. Without the GONE
        // branch, a row with no position would show the previous row's site text.
        if (!TextUtils.isEmpty(dataList.get(position).getPosition())) {
            holder.engineeringDynamicSite.setVisibility(View.VISIBLE);
            holder.engineeringDynamicSite.setText(dataList.get(position).getPosition());
        } else {
            holder.engineeringDynamicSite.setVisibility(View.GONE);
        }

        // Same recycling rule as the site label: an empty model name hides the view instead of
        // leaving stale text.
        if (!TextUtils.isEmpty(dataList.get(position).getModelName())) {
            holder.engineeringDynamicBuilding.setVisibility(View.VISIBLE);
            holder.engineeringDynamicBuilding.setText(dataList.get(position).getModelName());
        } else {
            holder.engineeringDynamicBuilding.setVisibility(View.GONE);
        }
        //更换头像
        GlideUtils.loadImageRound(context, dataList.get(position).getAvatar(), holder.ivEngineeringDynamicItemIcon);
        //点赞人数
        if (dataList.get(position).getDynamicThumbupList().size() == 0) {
            // With no praisers, all four name views are hidden so a recycled holder shows none of
            // the old names.
            holder.engineeringDynamicPraisePerson.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
        } else {
            // Every pass resets all four visibilities, so the last index decides the final state.
            // One praiser shows one name, two show two, three show three, and four or more show
            // three names plus "等N人". Names at index 3 and beyond are only counted, never shown.
            for (int a = 0; a < dataList.get(position).getDynamicThumbupList().size(); a++) {
                if (a == 0) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePerson.setText(dataList.get(position).getDynamicThumbupList().get(a).getCreateName());
                } else if (a == 1) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonOne.setText(dataList.get(position).getDynamicThumbupList().get(a).getCreateName());
                } else if (a == 2) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonTwo.setText(dataList.get(position).getDynamicThumbupList().get(a).getCreateName());
                } else {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.VISIBLE);
                    // N is the size minus the three names shown, computed again on each pass past
                    // index 2. Five praisers end at a = 4 with the text "等2人".
                    holder.engineeringDynamicPraisePersonMore.setText("等" + String.valueOf(dataList.get(position).getDynamicThumbupList().size() - 3) + "人");
                }
            }
        }
        //评论人数
        if (dataList.get(position).getDynamicCommentList().size() == 0) {
            // With no comments, the discussion block and its divider view are both hidden.
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.GONE);
            holder.engineeringDynamicItemListView.setVisibility(View.GONE);
        } else if (dataList.get(position).getDynamicCommentList().size() <= 3) {
            // For 1 to 3 comments, everything goes into the first container and the expand toggle
            // is hidden. list2 stays empty, so this row's isGone flag has no visible effect.
            holder.engineeringDynamicItemListView.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.VISIBLE);
            //隐藏评论展开按钮
            holder.engineeringDynamicItemListDiscussOpen.setVisibility(View.GONE);
            // The total count is shown in parentheses, for example "(2)".
            holder.engineeringDynamicItemListDiscussNum.setText("(" + String.valueOf(dataList.get(position).getDynamicCommentList().size()) + ")");
            // Both containers are emptied first because the holder may be recycled. Without this,
            // comment views from earlier binds would pile up.
            holder.engineeringDynamicItemListDiscussList.removeAllViews();
            holder.engineeringDynamicItemListDiscussList2.removeAllViews();
            for (int t = 0; t < dataList.get(position).getDynamicCommentList().size(); t++) {
                // Inflating with a null parent drops the root's layout_ attributes; the
                // LinearLayout gives the added view its default layout params.
                View commentView = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content, null);
                TextView personText = commentView.findViewById(R.id.engineering_dynamic_comment_person);
                TextView commentText = commentView.findViewById(R.id.engineering_dynamic_comment_content);
                // The author label is the sender name followed by a colon, with the text set in a
                // separate view.
                personText.setText(dataList.get(position).getDynamicCommentList().get(t).getFromName() + ":");
                commentText.setText(dataList.get(position).getDynamicCommentList().get(t).getComment());
                holder.engineeringDynamicItemListDiscussList.addView(commentView);
            }
        } else {
            // For more than three comments, the toggle is shown. Five comments put indexes 0 to 2
            // in the first container and 3 to 4 in list2, and display "(5)"; list2's visibility is
            // then set from isGone.
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussOpen.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListView.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussNum.setText("(" + String.valueOf(dataList.get(position).getDynamicCommentList().size()) + ")");
            holder.engineeringDynamicItemListDiscussList.removeAllViews();
            holder.engineeringDynamicItemListDiscussList2.removeAllViews();
            for (int j = 0; j < dataList.get(position).getDynamicCommentList().size(); j++) {
                // Only the first three comments go to the always-visible container, and the rest
                // go to the collapsible one.
                if (j < 3) {
                    View commentView = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content, null);
                    TextView personText = commentView.findViewById(R.id.engineering_dynamic_comment_person);
                    TextView commentText = commentView.findViewById(R.id.engineering_dynamic_comment_content);
                    personText.setText(dataList.get(position).getDynamicCommentList().get(j).getFromName() + ":");
                    commentText.setText(dataList.get(position).getDynamicCommentList().get(j).getComment());
                    holder.engineeringDynamicItemListDiscussList.addView(commentView);
                } else {
                    View commentView = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content, null);
                    TextView personText = commentView.findViewById(R.id.engineering_dynamic_comment_person);
                    TextView commentText = commentView.findViewById(R.id.engineering_dynamic_comment_content);
                    personText.setText(dataList.get(position).getDynamicCommentList().get(j).getFromName() + ":");
                    commentText.setText(dataList.get(position).getDynamicCommentList().get(j).getComment());
                    holder.engineeringDynamicItemListDiscussList2.addView(commentView);
                }
            }
        }
        // Collects each picture's show URL in list order for the image strip.
        ArrayList<String> list_Pic = new ArrayList();
        for (int m = 0; m < dataList.get(position).getDynamicPicList().size(); m++) {
            list_Pic.add(dataList.get(position).getDynamicPicList().get(m).getShowPic());
        }
        // A new image adapter is built on every bind, with this adapter as its click listener, so
        // a picture tap reaches onItemClick.
        QuestionImageAdapter rvQuestionAdapter = new QuestionImageAdapter(list_Pic, context, this);
        // A horizontal LinearLayoutManager makes the pictures scroll sideways within the row.
        holder.rvEngineeringDynamicImageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.rvEngineeringDynamicImageList.setAdapter(rvQuestionAdapter);
        //评论展开和收起
        if (isGone.get(position)) {
            // In the collapsed state, overflow comments are hidden and the toggle offers to open.
            // The else branch shows them and offers to collapse.
            holder.engineeringDynamicItemListDiscussList2.setVisibility(View.GONE);
            holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_open);
        } else {
            holder.engineeringDynamicItemListDiscussList2.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_up);
        }
        // The listener captures this bind's position and reads and writes isGone at that index.
        holder.engineeringDynamicItemListDiscussOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is updated immediately and the flag flipped, so the rebind requested
                // below draws the same state.
                if (isGone.get(position)) {
                    holder.engineeringDynamicItemListDiscussList2.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_up);
                    isGone.set(position, false);
                } else {
                    holder.engineeringDynamicItemListDiscussList2.setVisibility(View.GONE);
                    holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_open);
                    isGone.set(position, true);
                }


                // No payload is given, so this runs the full onBindViewHolder(holder, position),
                // which shows list2 and the label from the flipped isGone value.
                notifyItemChanged(position);
            }
        });
        //点赞按钮状态
        if (isPraise.get(position)) {
            // The praised state shows the small praise icon, and otherwise the plain praise icon
            // is shown.
            holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
        } else {
            holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
        }

        // The icon and flag change before the host is told, and dataList is not changed here. The
        // next full bind of this row therefore takes its flag from getThumbup again.
        holder.engineeringDynamicPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag decides the direction: unpraised calls praiseClicks, while praised
                // calls cancelPraiseClicks with the row's bean.
                if (!isPraise.get(position)) {
                    holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
                    isPraise.set(position, true);
                    //点赞
                    swipeMenuListener.praiseClicks(position, dataList.get(position));
                } else {
                    holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
                    isPraise.set(position, false);
                    //取消点赞
                    swipeMenuListener.cancelPraiseClicks(position, dataList.get(position));
                }

            }
        });

        //评论按钮状态
        holder.engineeringDynamicComment.setOnClickListener(new View.OnClickListener() {
            // A comment tap passes only the row's bean to the host and changes no adapter state.
            @Override
            public void onClick(View v) {
                //评论
                swipeMenuListener.addComment(dataList.get(position));
            }
        });
    }

    /**
     * RecyclerView calls this overload first. An empty payload list means a full bind; any payload
     * (setPraiseList sends "true") redraws just the praiser names and rebinds the praise listener.
     * Text, comments, images and the praise icon keep what the last full bind drew.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List list) {
        if (list.isEmpty()) {
            // The full bind also rebuilds isGone and isPraise, which the payload branch below
            // relies on by index.
            onBindViewHolder(holder, position);
        } else {
            // Names come from the adapter-wide praiseList set by setPraiseList, not from the row's
            // getDynamicThumbupList, so the list must belong to the row being updated.
            if (praiseList.size() == 0) {
                holder.engineeringDynamicPraisePerson.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
            } else {
                // Uses the same layout rule as the full bind, where the last index decides
                // visibility. Four entries end in the else branch with "等1人".
                for (int a = 0; a < praiseList.size(); a++) {
                    if (a == 0) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePerson.setText(praiseList.get(a).getCreateName());
                    } else if (a == 1) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonOne.setText(praiseList.get(a).getCreateName());
                    } else if (a == 2) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonTwo.setText(praiseList.get(a).getCreateName());
                    } else {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setText("等" + String.valueOf(praiseList.size() - 3) + "人");
                    }
                }
            }


            // Replaces the listener set by the full bind. The only difference is that cancelling
            // calls cancelPraiseListClicks and passes the current praiseList.
            holder.engineeringDynamicPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the isPraise entry for this position left by the last full bind or an
                    // earlier tap, so this path also depends on the flags having been sized by a
                    // full bind.
                    if (!isPraise.get(position)) {
                        holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
                        isPraise.set(position, true);
                        //点赞
                        swipeMenuListener.praiseClicks(position, dataList.get(position));
                    } else {
                        holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
                        isPraise.set(position, false);
                        //取消点赞
                        swipeMenuListener.cancelPraiseListClicks(position, praiseList, dataList.get(position));
                    }
                }
            });


        }
    }


    /**
     * The row count follows dataList. isGone and isPraise are resized to match on the next full
     * bind, not here.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Callback from the QuestionImageAdapter built in onBindViewHolder, which receives the tapped
     * picture's URL.
     */
    @Override
    public void onItemClick(String url) {
        DocumentJpgDetailActivity.actionStart(context, url);
    }

    /**
     * Implemented by the host. Positions passed are those captured when the row was last bound.
     */
    public interface SwipeMenuListener {

        void itemClicks(TaskTreeBean taskTreeBean);

        /**
         * Called after the row's icon and isPraise flag have already been set to praised.
         */
        void praiseClicks(int pos, DynamicListBean.ListBean listBean);

        /**
         * Cancel path of the full-bind listener, which passes only the row's bean.
         */
        void cancelPraiseClicks(int pos, DynamicListBean.ListBean listBean);

        /**
         * Cancel path of the payload-bind listener, which also passes the praiser list currently
         * stored in this adapter.
         */
        void cancelPraiseListClicks(int pos, List<PraiseListBean> praiseList, DynamicListBean.ListBean listBean);

        /**
         * Raised by the comment icon with the row's bean.
         */
        void addComment(DynamicListBean.ListBean listBean);
    }

    /**
     * Starts empty and is replaced wholesale by setPraiseList. It is shared by all rows rather
     * than kept per row.
     */
    private List<PraiseListBean> praiseList = new ArrayList<>();
    /**
     * Stores the list by reference and requests a payload bind of row pos, so the rows do not
     * redraw in full.
     */
    public void setPraiseList(int pos,List<PraiseListBean> praiseList){
        this.praiseList = praiseList;
        // Only the payload's non-emptiness matters, not its value. RecyclerView may still deliver
        // an empty payload list, for example when it rebinds a new holder, and then the full bind
        // runs.
        notifyItemChanged(pos,"true");
    }
    // 初始化数据处理
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field caches one view found once in the constructor, so binds do not repeat
         * findViewById.
         */
        private ImageView engineeringDynamicComment;
        private View ivBimModelItemTopView;
        private ImageView engineeringDynamicPraise;
        private ImageView ivEngineeringDynamicItemIcon;
        private TextView engineeringDynamicItemListName;
        TextView tvTaskItemName;
        private TextView engineeringDynamicItemListTime;
        private TextView engineeringDynamicItemListComment;
        private TextView engineeringDynamicBuilding;
        private TextView engineeringDynamicPraisePerson;
        private TextView engineeringDynamicPraisePersonOne;
        private TextView engineeringDynamicPraisePersonTwo;
        private TextView engineeringDynamicPraisePersonMore;
        /**
         * Holds up to the first three comments and is always visible when the row has comments.
         */
        private LinearLayout engineeringDynamicItemListDiscussList;
        /**
         * Holds comments from the fourth onward, and its visibility follows the row's isGone flag.
         */
        private LinearLayout engineeringDynamicItemListDiscussList2;
        private TextView engineeringDynamicItemListDiscussText;
        private TextView engineeringDynamicItemListDiscussNum;
        /**
         * The expand or collapse label. Its text is set from isGone and it is hidden when a row
         * has three comments or fewer.
         */
        private TextView engineeringDynamicItemListDiscussOpen;
        private RelativeLayout engineeringDynamicItemListDiscuss;
        private RelativeLayout engineeringDynamicItemListPanel;
        private RelativeLayout rlEngineeringDynamicItemPanel;
        private View engineeringDynamicItemListView;
        private TextView engineeringDynamicSite;
        private LinearLayout engineeringDynamicItemListContent;

        private RecyclerView rvEngineeringDynamicImageList;

        /**
         * Looks up every view once from the inflated item layout. A field whose id is not in that
         * layout stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivEngineeringDynamicItemIcon = itemView.findViewById(R.id.iv_engineering_dynamic_item_icon);
            engineeringDynamicItemListDiscuss = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss);
            engineeringDynamicItemListComment = itemView.findViewById(R.id.rv_engineering_dynamic_comment);
            engineeringDynamicItemListTime = itemView.findViewById(R.id.engineering_dynamic_item_list_time);
            engineeringDynamicPraise = itemView.findViewById(R.id.engineering_dynamic_praise);
            engineeringDynamicItemListName = itemView.findViewById(R.id.engineering_dynamic_item_list_name);
            engineeringDynamicItemListPanel = itemView.findViewById(R.id.engineering_dynamic_item_list_panel);
            engineeringDynamicPraisePersonOne = itemView.findViewById(R.id.engineering_dynamic_praise_person_one);
            engineeringDynamicItemListDiscussText = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss_text);
            engineeringDynamicItemListContent = itemView.findViewById(R.id.engineering_dynamic_item_list_content);
            engineeringDynamicItemListDiscussOpen = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss_open);
            engineeringDynamicPraisePersonTwo = itemView.findViewById(R.id.engineering_dynamic_praise_person_two);
            engineeringDynamicItemListDiscussNum = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss_num);
            engineeringDynamicBuilding = itemView.findViewById(R.id.engineering_dynamic_building);
            ivBimModelItemTopView = itemView.findViewById(R.id.iv_bim_model_item_topView);
            engineeringDynamicItemListView = itemView.findViewById(R.id.engineering_dynamic_item_list_view);
            engineeringDynamicPraisePersonMore = itemView.findViewById(R.id.engineering_dynamic_praise_person_more);
            rvEngineeringDynamicImageList = itemView.findViewById(R.id.rv_engineering_dynamic_image_list);
            engineeringDynamicPraisePerson = itemView.findViewById(R.id.engineering_dynamic_praise_person);
            engineeringDynamicComment = itemView.findViewById(R.id.engineering_dynamic_comment);
            rlEngineeringDynamicItemPanel = itemView.findViewById(R.id.rl_engineering_dynamic_item_panel);
            engineeringDynamicItemListDiscussList = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss_list);
            engineeringDynamicItemListDiscussList2 = itemView.findViewById(R.id.engineering_dynamic_item_list_discuss_list2);
            engineeringDynamicSite = itemView.findViewById(R.id.engineering_dynamic_site);
        }
    }

    /**
     * Takes a numeric string in seconds or milliseconds and returns a relative label when it is
     * less than three days old, or the full "yyyy-MM-dd HH:mm:ss" text in the default time zone
     * otherwise. A non-numeric input throws NumberFormatException from Long.valueOf.
     */
    public static String getTimeStateNew(String timestamp) {
        String dateTimeStamp = timestamp ;
        String resultTime = "" ;
        // 秒级时间戳补齐为毫秒
        if (Long.valueOf(timestamp)/Long.valueOf("1000000000000")<1&&Long.valueOf(timestamp)/Long.valueOf("1000000000")>=1){
            // Values from 1e9 up to but not including 1e12 are treated as seconds and padded with
            // three zeros, so "1500000000" becomes "1500000000000". Values below 1e9 are used as
            // milliseconds unchanged.
            dateTimeStamp = timestamp + "000" ;
        }
        long current = System.currentTimeMillis();// 获取当前时间戳
        Timestamp timestamps = new Timestamp(Long.valueOf(dateTimeStamp));
        Timestamp nowDate = new Timestamp(current);
        // 定义输出数据的格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formattedDate = "";// 初始化输出数据为空

        // The full date text is built up front but returned only in the three-days-or-older
        // branch.
        formattedDate = formatter.format(timestamps);// 把时间戳转换成字符串

        // 获得时间差
        long diff = nowDate.getTime() - timestamps.getTime();
        // Integer division truncates. 86,400,000 ms per day fits in an int, and a diff of 50 hours
        // gives days = 2.
        long days = diff / (1000 * 60 * 60 * 24);
        if (days < 3) { // 只有时间差少于三天才会显示时间信息

            // A diff of 1 or 2 whole days gives "N天前". A diff of 50 hours yields "2天前".
            if (days <= 2 && days >= 1) {
                resultTime = days + "天前";
            } else {
                // Reached only when days is 0 or negative. A 90-minute diff gives hours = 1 and
                // "1小时前".
                long hours = diff / (1000 * 60 * 60);
                if (hours >= 1) {
                    resultTime = hours + "小时前";
                } else {
                    // A diff of 59 seconds gives minutes = 0 and "刚刚". A timestamp in the future
                    // makes diff negative, so hours and minutes are below 1 and it also yields
                    // "刚刚".
                    long minutes = diff / (1000 * 60);
                    if (minutes >= 1) {
                        resultTime = minutes + "分钟前";
                    } else {
                        resultTime = "刚刚";
                    }
                }
            }

        } else // 如果时间差>=3天，显示当前发布日期的信息
        {
            // Three or more whole days old, so the absolute date and time are shown instead of a
            // relative label.
            resultTime = formattedDate;
        }
        return resultTime;
    }
}
