/*
 * Lists SortModel members with an avatar, a name and a CheckBox. The check state lives in
 * checkMap, which the caller shares and which is keyed by the model objects, so it survives
 * filtering and row reuse. Rows are meant to arrive sorted by sort letter, because a letter header
 * shows only where a row's letter differs from the row above. A tap on the row panel flips the
 * box, writes the map and reports the position to the SwipeMenuListener. A tap on the box itself
 * only writes the map.
 */
package com.velravex.bim.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.mine.SortModel;
import com.velravex.bim.util.GlideUtils;

import java.util.List;
import java.util.Map;

/**
 * 成员选择列表adapter: one CheckBox per member, showing and writing the check state kept in the
 * map shared with the fragment; a letter header on the first row of each sort letter.
 */
public class MemberSelectAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> dataList;
    private SwipeMenuListener swipeMenuListener;
    /**
     * Keys are the SortModel objects, so a member keeps its entry while filtered out of dataList
     * and shows the same state when it comes back.
     */
    private Map<SortModel, Boolean> checkMap;

    public MemberSelectAdapter(Context context, List<SortModel> dataList, SwipeMenuListener swipeMenuListener, Map<SortModel, Boolean> checkMap) {
        this.context = context;
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
        this.checkMap = checkMap;
    }

    /**
     * Shows the given (filtered) list; the check map is left as it is.
     */
    public void updateListView(List<SortModel> list) {
        // The new list replaces the old one, so positions passed to itemClick afterwards index
        // into this list.
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_select_item_layout, parent, false);
            holder.letter = convertView.findViewById(R.id.tv_member_select_item_letter);
            holder.panel = convertView.findViewById(R.id.ll_member_select_item_panel);
            holder.check = convertView.findViewById(R.id.cb_member_select_item_check);
            holder.avatar = convertView.findViewById(R.id.iv_member_select_item_avatar);
            holder.name = convertView.findViewById(R.id.tv_member_select_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SortModel model = dataList.get(position);
        // For sort letters A, A, B, row 0 shows "A", row 1 hides its header because its letter
        // matches row 0, and row 2 shows "B".
        if (position == 0 || !model.getSortLetters().equals(dataList.get(position - 1).getSortLetters())) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(model.getSortLetters());
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(model.getName());
        GlideUtils.loadImageRound(context, model.getAvatar(), holder.avatar);
        // 没有记录的成员按未选中显示
        holder.check.setChecked(Boolean.TRUE.equals(checkMap.get(model)));

        // By the time this runs the CheckBox has already toggled itself, so its current state is
        // the value stored.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMap.put(model, holder.check.isChecked());
            }
        });
        // The panel click flips the box by hand, stores the new state and only then reports the
        // position captured at bind time.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.check.setChecked(!holder.check.isChecked());
                checkMap.put(model, holder.check.isChecked());
                swipeMenuListener.itemClick(position);
            }
        });
        return convertView;
    }

    public interface SwipeMenuListener {

        void itemClick(int position);
    }

    static class ViewHolder {
        TextView letter;
        LinearLayout panel;
        CheckBox check;
        ImageView avatar;
        TextView name;
    }
}
