/*
 * Feeds a ListView of contacts from a list of SortModel that must already be ordered by sort
 * letter. Each row shows the avatar and full name, plus a letter header only on the first row of
 * each letter group, found by comparing with the previous row. Row taps and delete-button taps go
 * to the SwipeMenuListener as the row position and the member id. updateListView swaps in another
 * list and redraws.
 */
package com.velravex.bim.view.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;
import com.velravex.bim.net.bean.mine.SortModel;
import com.velravex.bim.util.GlideUtils;

import java.util.List;

/**
 * 通讯录列表adapter: avatar and name per member, a letter header on the first row of each sort
 * letter, and a swipe menu whose delete button reports the member's id.
 */
public class AddressListAdapter extends BaseAdapter {
    private RxAppCompatActivity context;
    /**
     * Kept by reference and replaced by updateListView; getCount, getItem and getView always read
     * the current list.
     */
    private List<SortModel> dataList;
    private SwipeMenuListener swipeMenuListener;

    public AddressListAdapter(RxAppCompatActivity context, List<SortModel> dataList, SwipeMenuListener swipeMenuListener) {
        this.context = context;
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
    }

    /**
     * Shows the given (filtered) list; positions reported by itemClick refer to it.
     */
    public void updateListView(List<SortModel> list) {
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
        // The position doubles as the id, so ids change when the list is updated.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // the first time, and reused views just fetch the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item_layout, parent, false);
            holder.letter = convertView.findViewById(R.id.tv_address_list_item_letter);
            holder.panel = convertView.findViewById(R.id.ll_address_list_item_panel);
            holder.avatar = convertView.findViewById(R.id.iv_address_list_item_avatar);
            holder.name = convertView.findViewById(R.id.tv_address_list_item_name);
            holder.delete = convertView.findViewById(R.id.btn_address_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SortModel model = dataList.get(position);
        // 每个首字母的第一行显示字母标题
        if (position == 0 || !model.getSortLetters().equals(dataList.get(position - 1).getSortLetters())) {
            // Headers rely on sorted input: letters A, A, B show headers A, none, B, while an
            // unsorted A, B, A would show A twice.
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(model.getSortLetters());
        } else {
            // A recycled view may still show a header from its previous row, so hiding it must be
            // done explicitly.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(model.getFullName());
        GlideUtils.loadImageRound(context, model.getAvatar(), holder.avatar);

        // Listeners are set again on every bind so they use this row's position and model, not
        // those of the row the view showed before.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes the list currently shown, which after updateListView may be
                // a filtered list.
                swipeMenuListener.itemClick(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the member id rather than the position, so the result does not depend on
                // which list is shown.
                swipeMenuListener.deletePerson(model.getId());
            }
        });
        return convertView;
    }

    public interface SwipeMenuListener {

        void deletePerson(String userId);

        void itemClick(int position);
    }

    static class ViewHolder {
        TextView letter;
        LinearLayout panel;
        ImageView avatar;
        TextView name;
        Button delete;
    }
}
