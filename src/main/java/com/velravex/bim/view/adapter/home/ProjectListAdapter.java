/*
 * Feeds a ListView of projects, one row per ProjectListBean, and reuses row views through a
 * ViewHolder kept in each view's tag. Each row shows the project's name, creator and creation time
 * after localized label prefixes, plus a picture loaded through GlideUtils. The top view is shown
 * only in the first row. Taps on the row panel, the edit button and the delete button go to the
 * SwipeMenuListener given at construction, with the project id as text and, for the panel, the
 * project code as well.
 */
package com.velravex.bim.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.util.GlideUtils;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every call. It must not be null, since getCount calls size on
     * it.
     */
    private List<ProjectListBean> dataList;

    private LayoutInflater mInflater;

    public List<ProjectListBean> getDataList() {
        return dataList;
    }

    /**
     * Only swaps the reference. The rows shown change once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setDataList(List<ProjectListBean> dataList) {
        this.dataList = dataList;
    }

    private SwipeMenuListener swipeMenuListener;


    public ProjectListAdapter(Context context, List<ProjectListBean> dataList, SwipeMenuListener swipeMenuListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; the beans are reached through getDataList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up only once. Recycled rows take the
        // holder from their tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.project_list_item_layout, null);
            holder.edit = convertView.findViewById(R.id.btn_project_list_item_edit);
            holder.projectName = convertView.findViewById(R.id.tv_project_list_item_projectName);
            holder.topView = convertView.findViewById(R.id.iv_project_list_item_topView);
            holder.time = convertView.findViewById(R.id.tv_project_list_item_time);
            holder.delete = convertView.findViewById(R.id.btn_project_list_item_delete);
            holder.photo = convertView.findViewById(R.id.iv_project_list_item_photo);
            holder.leader = convertView.findViewById(R.id.tv_project_list_item_leader);
            holder.panel = convertView.findViewById(R.id.rl_project_list_item_panel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed: a recycled row that was first built for position 0 would
        // otherwise keep its top view visible at other positions.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

        holder.projectName.setText(context.getResources().getString(R.string.project_list_name) + dataList.get(position).getName());
        holder.leader.setText(context.getResources().getString(R.string.leader) + dataList.get(position).getCreateUserName());
        holder.time.setText(context.getResources().getString(R.string.create_time) + dataList.get(position).getCreateTime());
        // The picture comes from the bean's pic value, and the default project icon resource is
        // passed along to GlideUtils.
        GlideUtils.loadImageView(context, dataList.get(position).getPic(), holder.photo, R.mipmap.project_list_default_icon);
        // Listeners are set again on every bind, so each one captures this call's position rather
        // than the position the recycled row was first built for.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the tap happens, so the id and code come from whatever
                // list the adapter holds at that moment.
                swipeMenuListener.itemClick(String.valueOf(dataList.get(position).getId()), dataList.get(position).getCode());
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenuListener.editProject(String.valueOf(dataList.get(position).getId()));
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenuListener.deleteProject(String.valueOf(dataList.get(position).getId()));
            }
        });


        return convertView;
    }

    public interface SwipeMenuListener {

        void itemClick(String id, String code);

        void editProject(String id);

        void deleteProject(String id);

    }

    static class ViewHolder {
        public Button delete;
        public Button edit;
        public TextView projectName;
        public View topView;
        public TextView time;
        public ImageView photo;
        public TextView leader;
        public RelativeLayout panel;
    }
}
