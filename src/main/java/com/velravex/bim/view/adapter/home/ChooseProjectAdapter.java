/*
 * Binds a list of ProjectListBean to ListView rows that show the project name, leader and creation
 * time, each after a label from string resources, plus a cover image loaded through GlideUtils
 * with a default icon. Each row's child views are looked up once and kept in a ViewHolder stored
 * in the row's tag, so recycled rows skip the lookup. The adapter keeps the caller's list itself,
 * so getDataList hands back the very list it reads.
 */
package com.velravex.bim.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.util.GlideUtils;

import java.util.List;

/**
 * 选择项目列表adapter: the project rows of ProjectListAdapter (name, leader, time, cover) without
 * edit/delete buttons, so that the ListView's own item click picks the project.
 */
public class ChooseProjectAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectListBean> dataList;

    public ChooseProjectAdapter(Context context, List<ProjectListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Returns the list the adapter draws from; a caller that edits it must call
     * notifyDataSetChanged for the ListView to show the change.
     */
    public List<ProjectListBean> getDataList() {
        return dataList;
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
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row inflates the layout and finds its views; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_project_item_layout, parent, false);
            holder.projectName = convertView.findViewById(R.id.tv_choose_project_item_projectName);
            holder.leader = convertView.findViewById(R.id.tv_choose_project_item_leader);
            holder.time = convertView.findViewById(R.id.tv_choose_project_item_time);
            holder.photo = convertView.findViewById(R.id.iv_choose_project_item_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text is the label string followed directly by the value, so a null value shows as
        // the word "null" after the label.
        holder.projectName.setText(context.getResources().getString(R.string.project_list_name) + dataList.get(position).getName());
        holder.leader.setText(context.getResources().getString(R.string.leader) + dataList.get(position).getCreateUserName());
        holder.time.setText(context.getResources().getString(R.string.create_time) + dataList.get(position).getCreateTime());
        // The mipmap default icon is passed as the placeholder image for the cover.
        GlideUtils.loadImageView(context, dataList.get(position).getPic(), holder.photo, R.mipmap.project_list_default_icon);
        return convertView;
    }

    static class ViewHolder {
        TextView projectName;
        TextView leader;
        TextView time;
        ImageView photo;
    }
}
