/*
 * Binds a list of project activity posts (DynamicListBean.ListBean) into RecyclerView rows. Each
 * row shows the author, avatar, a relative time, the content, optional site and model labels, up
 * to three likers' names plus a count of the rest, the comments split into a first three and a
 * collapsible remainder, and a horizontal strip of images. Two per-position flag lists, isGone for
 * the collapsed comment state and isPraise for the liked state, are rebuilt during full binds and
 * flipped by click handlers. Like, unlike and comment taps go out through SwipeMenuListener, while
 * image taps open DocumentJpgDetailActivity. setPraiseList stores a liker list and triggers a
 * payload bind that redraws only one row's liker names and like handler.
 */
package com.velravex.bim.view.adapter.bim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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
import java.util.Date;
import java.util.List;

/**
 * The adapter passes itself into every row's QuestionImageAdapter, so taps on any row's images
 * arrive at onItemClick below with the tapped image path.
 */
public class BimEngineeringDynamicAdapter extends RecyclerView.Adapter<BimEngineeringDynamicAdapter.ViewHolder> implements QuestionImageAdapter.OnItemClickListener {
    /**
     * Held by reference. getItemCount and every bind read it directly, so the list must be
     * non-null from construction onward.
     */
    private List<DynamicListBean.ListBean> dataList;
    /**
     * One flag per adapter position; true means the comments beyond the third are hidden. New
     * entries always start as true, so rows come up collapsed.
     */
    private List<Boolean> isGone = new ArrayList<>();
    /**
     * One flag per adapter position, deciding which like icon is drawn. Click handlers set it
     * before calling the listener, so the icon changes without waiting for any reply.
     */
    private List<Boolean> isPraise = new ArrayList<>();
    /**
     * Called from the like, unlike and comment click handlers without a null check, so it must be
     * non-null before any of those buttons is tapped.
     */
    private SwipeMenuListener swipeMenuListener;
    private Context context;
    /**
     * This pattern must match getCreatetime, or parsing fails and the time text is left empty.
     */
    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * A single liker list shared by every row. Only setPraiseList writes it and only the payload
     * bind reads it, so it holds the likers of whichever row was updated last.
     */
    private List<PraiseListBean> praiseList = new ArrayList<>();

    /**
     * The context is used to inflate rows and comment views, load avatars, build the image strip's
     * layout manager and start the image detail activity.
     */
    public BimEngineeringDynamicAdapter(List<DynamicListBean.ListBean> dataList, final SwipeMenuListener swipeMenuListener, Context context) {
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
        this.context = context;
    }


    public List<DynamicListBean.ListBean> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list without calling any notify method, so the caller must notify the
     * RecyclerView for rows to change.
     */
    public void setDataList(List<DynamicListBean.ListBean> dataList) {
        this.dataList = dataList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bim_engineering_dynamic_item_layout, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Full bind. It first rebuilds both flag lists across the whole data set, then fills every
     * view of this row from its bean. The click listeners it installs capture this position when
     * the row is bound, not when it is clicked.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // 展开/收起状态只在数据条数变化时重置，避免每次刷新都被收起
        boolean resetGone = isGone.size() != dataList.size();
        // isPraise is rebuilt from getThumbup on every full bind, with null counting as not liked;
        // the other rows then get back the flag they had, so a tap's local flag lasts until this
        // row itself is bound again.
        List<Boolean> praised = new ArrayList<>(isPraise);
        isPraise.clear();
        if (resetGone) {
            isGone.clear();
        }
        // Example: a load-more grows the list from 10 to 20 rows. isGone has 10 entries against
        // 20, so all 20 flags are reset to true and any expanded row collapses. If the size is
        // unchanged, the existing isGone flags are kept as they are.
        for (int i = 0; i < dataList.size(); i++) {
            if (resetGone) {
                isGone.add(true);
            }
            if(dataList.get(i).getThumbup()!=null){
                if (dataList.get(i).getThumbup()) {
                    isPraise.add(true);
                } else {
                    isPraise.add(false);
                }
            }else{
                isPraise.add(false);
            }

        }
        // Example: praised holds 10 flags and the list now has 20 rows. Indices 0 to 9, except the
        // row being bound, get their old flags back. Indices 10 to 19 keep the values just read
        // from getThumbup.
        for (int i = 0; i < praised.size() && i < isPraise.size(); i++) {
            if (i != position) {
                isPraise.set(i, praised.get(i));
            }
        }
        holder.engineeringDynamicItemListName.setText(dataList.get(position).getCreateName());
        // The time string is expected in the originalDateFormat pattern documented on that field.
        String time = dataList.get(position).getCreatetime();
        String seconds = "";
        try {
            // Any exception here is caught, including one from a null or malformed time, and
            // seconds stays empty.
            Date date = originalDateFormat.parse(time);
            // Seconds are passed on because getTimeStateNew scales values of ten to twelve digits
            // back up to milliseconds. If parsing fails, seconds stays the empty string.
            seconds = String.valueOf(date.getTime() / 1000); //将时间毫秒转换成时间戳
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty seconds gives empty text instead of calling getTimeStateNew, which would throw
        // when Long.valueOf is given an empty string.
        holder.engineeringDynamicItemListTime.setText(TextUtils.isEmpty(seconds) ? "" : getTimeStateNew(seconds));
        holder.engineeringDynamicItemListComment.setText(dataList.get(position).getContent());
        // The label is set to GONE when the text is empty, so a recycled holder does not keep an
        // earlier row's site label. The model label below follows the same rule.
        if (!TextUtils.isEmpty(dataList.get(position).getPosition())) {
            holder.engineeringDynamicSite.setVisibility(View.VISIBLE);
            holder.engineeringDynamicSite.setText(dataList.get(position).getPosition());
        } else {
            holder.engineeringDynamicSite.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getModelName())) {
            holder.engineeringDynamicBuilding.setVisibility(View.VISIBLE);
            holder.engineeringDynamicBuilding.setText(dataList.get(position).getModelName());
        } else {
            holder.engineeringDynamicBuilding.setVisibility(View.GONE);
        }
        GlideUtils.loadImageRound(context,dataList.get(position).getAvatar(), holder.ivEngineeringDynamicItemIcon);
        //如果点赞列表是空的，则隐藏点赞列表，只显示点赞图标
        if (dataList.get(position).getDynamicThumbupList().size() == 0) {
            holder.engineeringDynamicPraisePerson.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
            holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
        } else {
            // Every pass sets the visibility for the count reached so far, so the last pass
            // decides what stays visible. Example with 5 likers: passes 0, 1 and 2 write the three
            // names, and passes 3 and 4 both show the fourth view with 5 - 3 = 2, giving "等2人".
            for (int i = 0; i < dataList.get(position).getDynamicThumbupList().size(); i++) {
                if (i == 0) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePerson.setText(dataList.get(position).getDynamicThumbupList().get(i).getCreateName());
                } else if (i == 1) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonOne.setText(dataList.get(position).getDynamicThumbupList().get(i).getCreateName());
                } else if (i == 2) {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                    holder.engineeringDynamicPraisePersonTwo.setText(dataList.get(position).getDynamicThumbupList().get(i).getCreateName());
                } else {
                    holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicPraisePersonMore.setVisibility(View.VISIBLE);
                    // The count covers only the likers beyond the three already named.
                    holder.engineeringDynamicPraisePersonMore.setText("等" +String.valueOf(dataList.get(position).getDynamicThumbupList().size()-3) + "人");
                }
            }
        }

        //如果评论列表是空的，则隐藏评论区域
        if (dataList.get(position).getDynamicCommentList().size() == 0) {
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.GONE);
            holder.engineeringDynamicItemListView.setVisibility(View.GONE);
        } else if (dataList.get(position).getDynamicCommentList().size() <= 3) {
            holder.engineeringDynamicItemListView.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussOpen.setVisibility(View.GONE);
            // The header shows the total comment count in parentheses, e.g. "(2)".
            holder.engineeringDynamicItemListDiscussNum.setText("(" + String.valueOf(dataList.get(position).getDynamicCommentList().size()) + ")");
            // Holders are recycled, so earlier rows' comment views must be removed before adding,
            // or comments would pile up; the extra comments of an earlier row go too.
            holder.engineeringDynamicItemListDiscussList.removeAllViews();
            holder.engineeringDynamicItemListDiscussList2.removeAllViews();
            for (int i = 0; i < dataList.get(position).getDynamicCommentList().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content,null);
                TextView engineeringDynamicCommentPerson = view.findViewById(R.id.engineering_dynamic_comment_person);
                TextView engineeringDynamicCommentContent = view.findViewById(R.id.engineering_dynamic_comment_content);
                engineeringDynamicCommentPerson.setText(dataList.get(position).getDynamicCommentList().get(i).getFromName()+":");
                engineeringDynamicCommentContent.setText(dataList.get(position).getDynamicCommentList().get(i).getComment());
                holder.engineeringDynamicItemListDiscussList.addView(view);

            }

        } else {
            // With more than three comments, the first three go into the first list and the rest
            // into list2, whose visibility is set from isGone further down. Example: 7 comments
            // put 3 in the first list and 4 in list2, with the header "(7)".
            holder.engineeringDynamicItemListView.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscuss.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussOpen.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussNum.setText("(" + String.valueOf(dataList.get(position).getDynamicCommentList().size()) + ")");
            holder.engineeringDynamicItemListDiscussList.removeAllViews();
            holder.engineeringDynamicItemListDiscussList2.removeAllViews();
            for (int i = 0; i < dataList.get(position).getDynamicCommentList().size(); i++) {
                if(i<3){
                    View view = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content,null);
                    TextView engineeringDynamicCommentPerson = view.findViewById(R.id.engineering_dynamic_comment_person);
                    TextView engineeringDynamicCommentContent = view.findViewById(R.id.engineering_dynamic_comment_content);
                    engineeringDynamicCommentPerson.setText(dataList.get(position).getDynamicCommentList().get(i).getFromName()+":");
                    engineeringDynamicCommentContent.setText(dataList.get(position).getDynamicCommentList().get(i).getComment());
                    holder.engineeringDynamicItemListDiscussList.addView(view);
                }else {
                    View view = LayoutInflater.from(context).inflate(R.layout.engineering_dynamic_item_content,null);
                    TextView engineeringDynamicCommentPerson = view.findViewById(R.id.engineering_dynamic_comment_person);
                    TextView engineeringDynamicCommentContent = view.findViewById(R.id.engineering_dynamic_comment_content);
                    engineeringDynamicCommentPerson.setText(dataList.get(position).getDynamicCommentList().get(i).getFromName()+":");
                    engineeringDynamicCommentContent.setText(dataList.get(position).getDynamicCommentList().get(i).getComment());
                    holder.engineeringDynamicItemListDiscussList2.addView(view);
                }
            }

        }
        // The picture URLs come from getShowPic. A new QuestionImageAdapter and a new horizontal
        // layout manager are created on every full bind, replacing the holder's previous ones.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.get(position).getDynamicPicList().size(); i++) {
            list.add(dataList.get(position).getDynamicPicList().get(i).getShowPic());
        }
        QuestionImageAdapter adapter = new QuestionImageAdapter(list, context, this);
        holder.rvEngineeringDynamicImageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.rvEngineeringDynamicImageList.setAdapter(adapter);
        // This runs after the comment views exist. With three or fewer comments list2 is empty and
        // the expand control is hidden, so only the stored label text changes.
        if (isGone.get(position)) {
            holder.engineeringDynamicItemListDiscussList2.setVisibility(View.GONE);
            holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_open);
        } else {
            holder.engineeringDynamicItemListDiscussList2.setVisibility(View.VISIBLE);
            holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_up);
        }

        // The captured position indexes isGone, so a click flips the flag of the row bound at that
        // moment and then requests a full rebind of that row.
        holder.engineeringDynamicItemListDiscussOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGone.get(position)) {
                    holder.engineeringDynamicItemListDiscussList2.setVisibility(View.VISIBLE);
                    holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_up);
                    isGone.set(position, false);
                } else {
                    holder.engineeringDynamicItemListDiscussList2.setVisibility(View.GONE);
                    holder.engineeringDynamicItemListDiscussOpen.setText(R.string.engineering_dynamic_open);
                    isGone.set(position, true);
                }
                // The rebind reapplies list2's visibility and the label from the flipped isGone
                // value, the same as the click just set.
                notifyItemChanged(position);
            }
        });


        //默认显示的是未点赞图标，根据数据源中的是否点赞显示不同的图片

        if (isPraise.get(position)) {
            holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
        } else {
            holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
        }

        // A tap flips the icon and the isPraise flag first, then hands the position and the row's
        // bean to the listener. Liking calls praiseClicks and unliking calls cancelPraiseClicks.
        // The bean's own thumbup value is not changed here.
        holder.engineeringDynamicPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPraise.get(position)) {
                    holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
                    isPraise.set(position, true);
                    swipeMenuListener.praiseClicks(position,dataList.get(position));
                } else {
                    holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
                    isPraise.set(position, false);
                    swipeMenuListener.cancelPraiseClicks(position,dataList.get(position));
                }
            }
        });

        // Only the row's bean is passed for a comment, not its position.
        holder.engineeringDynamicComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeMenuListener.addComment(dataList.get(position));
            }
        });
    }

    /**
     * Partial bind. An empty payload list falls back to the full bind. Any non-empty payload
     * refreshes only the liker names from the shared praiseList and replaces the like click
     * handler; the icon, texts, images and comments stay as last bound, and the payload's contents
     * are never inspected.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The same name-filling rules as the full bind apply, but the names come from
            // praiseList instead of the bean's own thumbup list.
            if (praiseList.size() == 0) {
                holder.engineeringDynamicPraisePerson.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < praiseList.size(); i++) {
                    if (i == 0) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePerson.setText(praiseList.get(i).getCreateName());
                    } else if (i == 1) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonOne.setText(praiseList.get(i).getCreateName());
                    } else if (i == 2) {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.GONE);
                        holder.engineeringDynamicPraisePersonTwo.setText(praiseList.get(i).getCreateName());
                    } else {
                        holder.engineeringDynamicPraisePerson.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonOne.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonTwo.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setVisibility(View.VISIBLE);
                        holder.engineeringDynamicPraisePersonMore.setText("等" +String.valueOf(praiseList.size()-3) + "人");
                    }
                }
            }

            // This handler replaces the one set by the full bind. Unliking now calls
            // cancelPraiseListClicks with the shared praiseList instead of cancelPraiseClicks;
            // liking still calls praiseClicks.
            holder.engineeringDynamicPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isPraise.get(position)) {
                        holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_dynamic_praise_small);
                        isPraise.set(position, true);
                        swipeMenuListener.praiseClicks(position, dataList.get(position));

                    } else {
                        holder.engineeringDynamicPraise.setImageResource(R.mipmap.project_bim_praise);
                        isPraise.set(position, false);
                        swipeMenuListener.cancelPraiseListClicks(position, praiseList, dataList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * @Description 设置点赞人数
     * @param position
     * @param praiseList
     **/
    public void setPraiseList(int position, List<PraiseListBean> praiseList) {
        // The list is stored by reference, and the non-empty payload "true" sends the rebind of
        // this position down the partial path, so only that row's liker names are redrawn.
        this.praiseList = praiseList;
        notifyItemChanged(position, "true");
    }


    /**
     * Receives the path of an image tapped in any row's image strip and opens the detail activity
     * with it.
     */
    @Override
    public void onItemClick(String path) {
        DocumentJpgDetailActivity.actionStart(context,path);
    }


    /**
     * Callbacks the host implements to act on row events. The like and unlike callbacks receive
     * the row position along with its bean, while addComment receives only the bean.
     */
    public interface SwipeMenuListener {
        void itemClicks(TaskTreeBean taskItem);

        void praiseClicks(int position,DynamicListBean.ListBean item);

        void cancelPraiseClicks(int position,DynamicListBean.ListBean item);

        void addComment(DynamicListBean.ListBean item);

        void cancelPraiseListClicks(int position, List<PraiseListBean> praiseList,DynamicListBean.ListBean item);
    }

    /**
     * Every child view is looked up once in the constructor, so binds reuse these references
     * instead of searching the row on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout engineeringDynamicItemListDiscuss;
        private TextView engineeringDynamicItemListComment;
        private ImageView ivEngineeringDynamicItemIcon;
        private TextView engineeringDynamicItemListTime;
        private TextView engineeringDynamicItemListName;
        private RelativeLayout engineeringDynamicItemListPanel;
        private View ivBimModelItemTopView;
        private RecyclerView rvEngineeringDynamicImageList;
        private RelativeLayout rlEngineeringDynamicItemPanel;
        private TextView engineeringDynamicItemListDiscussText;
        private TextView engineeringDynamicItemListDiscussNum;
        private ImageView engineeringDynamicPraise;
        private ImageView engineeringDynamicComment;
        private LinearLayout engineeringDynamicItemListContent;
        private TextView engineeringDynamicItemListDiscussOpen;
        TextView tvTaskItemName;
        private TextView engineeringDynamicSite;
        private TextView engineeringDynamicBuilding;
        private TextView engineeringDynamicPraisePerson;
        private TextView engineeringDynamicPraisePersonOne;
        private TextView engineeringDynamicPraisePersonTwo;
        private TextView engineeringDynamicPraisePersonMore;
        private LinearLayout engineeringDynamicItemListDiscussList;
        private LinearLayout engineeringDynamicItemListDiscussList2;
        private View engineeringDynamicItemListView;

        public ViewHolder(View view) {
            super(view);
            ivEngineeringDynamicItemIcon = view.findViewById(R.id.iv_engineering_dynamic_item_icon);
            engineeringDynamicItemListDiscuss = view.findViewById(R.id.engineering_dynamic_item_list_discuss);
            engineeringDynamicItemListComment = view.findViewById(R.id.rv_engineering_dynamic_comment);
            engineeringDynamicItemListTime = view.findViewById(R.id.engineering_dynamic_item_list_time);
            engineeringDynamicPraise = view.findViewById(R.id.engineering_dynamic_praise);
            engineeringDynamicItemListName = view.findViewById(R.id.engineering_dynamic_item_list_name);
            engineeringDynamicItemListPanel = view.findViewById(R.id.engineering_dynamic_item_list_panel);
            engineeringDynamicPraisePersonOne = view.findViewById(R.id.engineering_dynamic_praise_person_one);
            engineeringDynamicItemListDiscussText = view.findViewById(R.id.engineering_dynamic_item_list_discuss_text);
            engineeringDynamicItemListContent = view.findViewById(R.id.engineering_dynamic_item_list_content);
            engineeringDynamicItemListDiscussOpen =  view.findViewById(R.id.engineering_dynamic_item_list_discuss_open);
            engineeringDynamicPraisePersonTwo =  view.findViewById(R.id.engineering_dynamic_praise_person_two);
            engineeringDynamicItemListDiscussNum =  view.findViewById(R.id.engineering_dynamic_item_list_discuss_num);
            engineeringDynamicBuilding = view.findViewById(R.id.engineering_dynamic_building);
            ivBimModelItemTopView = view.findViewById(R.id.iv_bim_model_item_topView);
            engineeringDynamicPraisePersonMore = view.findViewById(R.id.engineering_dynamic_praise_person_more);
            rvEngineeringDynamicImageList =  view.findViewById(R.id.rv_engineering_dynamic_image_list);
            engineeringDynamicPraisePerson = view.findViewById(R.id.engineering_dynamic_praise_person);
            engineeringDynamicComment =  view.findViewById(R.id.engineering_dynamic_comment);
            rlEngineeringDynamicItemPanel =  view.findViewById(R.id.rl_engineering_dynamic_item_panel);
            engineeringDynamicItemListDiscussList =  view.findViewById(R.id.engineering_dynamic_item_list_discuss_list);
            engineeringDynamicItemListDiscussList2 =  view.findViewById(R.id.engineering_dynamic_item_list_discuss_list2);
            engineeringDynamicSite =  view.findViewById(R.id.engineering_dynamic_site);
            engineeringDynamicItemListView = view.findViewById(R.id.engineering_dynamic_item_list_view);
        }
    }

    /**
     * Turns a decimal timestamp string, in seconds or milliseconds, into a relative label, or into
     * a full date once it is at least three days old. Input that is not a number makes
     * Long.valueOf throw NumberFormatException.
     */
    public static String getTimeStateNew(String timestamp) {
        //把时间戳变成时间毫秒
        if (Long.valueOf(timestamp) / Long.valueOf("1000000000000") < 1 && Long.valueOf(timestamp) / Long.valueOf("1000000000") >= 1) {
            // Values from 10^9 up to but not including 10^12 are taken as seconds and get three
            // zeros appended. Example: "1500000000" becomes "1500000000000" milliseconds. Values
            // of 13 digits or more, and values below 10^9, are left as they are and read as
            // milliseconds.
            timestamp = timestamp + "000";
        }
        Timestamp inputJulDate = new Timestamp(Long.valueOf(timestamp));

        //获取当前时间
        Timestamp nowJulDate = new Timestamp(System.currentTimeMillis());
        String time;
        //时间格式化类
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取时间差(毫秒)
        long diff = nowJulDate.getTime() - inputJulDate.getTime();
        // Integer division truncates, so 50 hours gives day 2 and "2天前". A future time makes diff
        // negative, which falls through to "刚刚".
        long day = diff / (1000 * 60 * 60 * 24);
        //如果天数大于2天，返回具体的日期
        if (day >= 3) {
            // From three days onward, the post time is shown as a full "yyyy-MM-dd HH:mm:ss" date
            // instead of a relative label.
            time = df.format(inputJulDate);
        } else {
            // Day counts of 1 or 2 return at once, so the hour and minute checks below run only
            // when day is 0 or negative.
            if (day <= 2 && day >= 1) {
                time = day + "天前";
                return time;
            }
            //如果不足1天，拿小时数比较
            long hour = diff / (1000 * 60 * 60);
            //小时数大于1返回小时前
            if (hour >= 1) {
                // Example: a 90-minute difference gives day 0 and hour 1, so the label is "1小时前".
                time = hour + "小时前";
                return time;
            }
            //小时数小于1，通过分来比较
            long min = diff / (1000 * 60);
            //通过分钟来比较
            if (min >= 1) {
                // Example: a 45-second difference gives min 0, so the label falls through to "刚刚".
                time = min + "分钟前";
            } else {
                time = "刚刚";
            }
            return time;
        }
        // Only the branch for three or more days reaches this return; every other branch has
        // already returned.
        return time;
    }
}
