/*
 * Backs an AdapterView listing projects, each shown with a picture and a name, for the project
 * switch pop window. getView reuses a recycled row when one is given and reads its ViewHolder back
 * from the view tag; otherwise it inflates a new row and stores a fresh holder in the tag. Every
 * bind loads the project picture through GlideUtils with a default mipmap and sets the name. It
 * then attaches one click handler each to the icon, the name and the panel, and all three report
 * the same project id and code to the ItemClickListener. If the listener is null, taps do nothing.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.ProjectListTopBean;
import com.velravex.bim.util.GlideUtils;

import java.util.List;

/**
 * 工地选择展示adapter
 */
public class SwitchProjectPopWindowAdapter extends BaseAdapter {
    /**
     * Projects shown, one row each; getCount calls size() on it directly, so it must be non-null.
     */
    private List<ProjectListTopBean> dataList;
    private LayoutInflater mInflater;
    private Context context;
    private ImageView ivSwitchProjectItemIcon;
    private TextView ivSwitchProjectItemName;
    private LinearLayout llSwitchProjectItemPanel;
    private ItemClickListener itemClickListener;

    public List<ProjectListTopBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProjectListTopBean> dataList) {
        this.dataList = dataList;
    }

    public SwitchProjectPopWindowAdapter(Context context, List<ProjectListTopBean> list, ItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = list;
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the bean, so callers look the
     * project up through getDataList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use of a row, inflate it and cache its three child views in the tag, so later
        // reuses skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_project_pop_item, null, false);
            holder.icon = convertView.findViewById(R.id.iv_switch_project_item_icon);
            holder.projectName = convertView.findViewById(R.id.iv_switch_project_item_name);
            holder.panel = convertView.findViewById(R.id.ll_switch_project_item_panel);
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImageView(context, dataList.get(position).getPic(), holder.icon, R.mipmap.bim_project_icon);
        holder.projectName.setText(dataList.get(position).getName());
        // The three identical handlers make a tap on the name, the icon or the bare panel all
        // report the same project. The id is turned into a String with String.valueOf before it is
        // passed on.
        holder.projectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(String.valueOf(dataList.get(position).getId()), dataList.get(position).getCode());
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(String.valueOf(dataList.get(position).getId()), dataList.get(position).getCode());
                }
            }
        });
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) 
                    itemClickListener.itemClick(String.valueOf(dataList.get(position).getId()), dataList.get(position).getCode());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView projectName;
        LinearLayout panel;
    }

    /**
     * Receives the chosen project's id as a String, together with its code.
     */
    public interface ItemClickListener {
        /**
         * item被点击
         *
         * @param projectId
         * @param code
         */
        void itemClick(String projectId, String code);
    }
}
