/*
 * Shows the images of one folder in a grid, where dataList holds file names and dirPath the
 * folder, and each cell loads dirPath plus separator plus name. Selection is kept as full paths in
 * selectImages, which outlives cell recycling, so each bind restores the check box from the set.
 * Tapping an image toggles it, with at most maxSelect selected at once. Only an addition passes
 * the set to the listener.
 */
package com.velravex.bim.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.velravex.bim.R;
import com.velravex.bim.util.GlideUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地图片选择adapter (GridView): shows the images named in one folder. Tapping an image selects it
 * (at most maxSelect at a time, tapping again unselects it); each new selection reports the full
 * paths of all selected images to the GetSelectImagesListener.
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;
    private String dirPath;
    private int maxSelect;
    private GetSelectImagesListener getSelectImagesListener;
    /**
     * Holds full file paths, not bare names. The listener gets this same set object each time, so
     * it also sees later additions and removals.
     */
    private Set<String> selectImages = new HashSet<>();

    public ImageListAdapter(Context context, List<String> dataList, String dirPath, int maxSelect, GetSelectImagesListener getSelectImagesListener) {
        this.context = context;
        this.dataList = dataList;
        this.dirPath = dirPath;
        this.maxSelect = maxSelect;
        this.getSelectImagesListener = getSelectImagesListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item_layout, parent, false);
            holder.image = convertView.findViewById(R.id.iv_image_list_item_image);
            holder.check = convertView.findViewById(R.id.cb_image_list_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, dirPath "/sdcard/DCIM" and name "a.jpg" give "/sdcard/DCIM/a.jpg", and that
        // string is the key looked up in selectImages.
        final String filePath = dirPath + File.separator + dataList.get(position);
        GlideUtils.loadImageView(context, filePath, holder.image);
        // A recycled cell may still show the check of the image it held before, so the box is
        // reset from the set on every bind.
        holder.check.setChecked(selectImages.contains(filePath));

        // A new listener is set on every bind so that the closure holds this cell's current
        // filePath and holder.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselecting only updates the set and the box; the listener is called only when
                // an image is added.
                if (selectImages.contains(filePath)) {
                    selectImages.remove(filePath);
                    holder.check.setChecked(false);
                } else if (selectImages.size() < maxSelect) {
                    selectImages.add(filePath);
                    holder.check.setChecked(true);
                    getSelectImagesListener.onImagesSelected(selectImages);
                }
            }
        });
        return convertView;
    }

    public interface GetSelectImagesListener {
        void onImagesSelected(Set<String> filePaths);
    }

    static class ViewHolder {
        ImageView image;
        CheckBox check;
    }
}
