/*
 * Shows a popup list of image folders, each row with the folder's first image, its name and its
 * image count. A tap on a row hands that row's FolderModel to the listener set with
 * setOnDirSelectedListener. The list passed to the constructor is shared by the adapter, which
 * draws the rows, and by the click handler, which looks rows up. Because both read it by the same
 * position, a tap always reports the folder drawn at that row. The popup spans the screen width
 * and 70% of its height.
 */
package com.velravex.bim.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.FolderModel;
import com.velravex.bim.util.GlideUtils;

import java.io.File;
import java.util.List;

/**
 * The app's folder chooser of the photo picker: a popup listing the image
 * folders (first image, folder name, image count); picking one goes to the OnDirSelectedListener.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Kept as passed, not copied, so changes to the caller's list show up here; the adapter is
     * never told of them, though.
     */
    private List<FolderModel> mDatas;
    private OnDirSelectedListener mListener;

    public ListImageDirPopupWindow(Context context, List<FolderModel> datas) {
        super(context);
        mContext = context;
        mDatas = datas;

        // Inflated with no parent, since the PopupWindow supplies the container once
        // setContentView hands the view over.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_list_dir_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度为屏幕高度的70%
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.7));
        // Focusable so the back key reaches the popup. Together with a non-null background and
        // outside touch, a tap outside the window dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView listView = contentView.findViewById(R.id.lv_list_dir);
        listView.setAdapter(new ListDirAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before any listener is set does nothing. A tap never dismisses the popup
                // here; the listener must do that if it wants to.
                if (mListener != null) {
                    mListener.onSelected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 选中文件夹的监听
     */
    public interface OnDirSelectedListener {
        void onSelected(FolderModel folderModel);
    }

    private class ListDirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public FolderModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the folders carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a fresh view is inflated and its three child views cached in a
            // ViewHolder tag only when ListView has no old row to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_dir_item, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.iv_list_dir_item_image);
                holder.name = convertView.findViewById(R.id.tv_list_dir_item_name);
                holder.count = convertView.findViewById(R.id.tv_list_dir_item_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FolderModel folder = getItem(position);
            GlideUtils.loadImageView(mContext, folder.getFirstImgPath(), holder.image);
            // The folder's own name, the last part of its path.
            holder.name.setText(new File(folder.getDir()).getName());
            // The count gets a 张 suffix, so a folder of 12 images shows "12张".
            holder.count.setText(folder.getCount() + "张");
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView count;
    }
}
