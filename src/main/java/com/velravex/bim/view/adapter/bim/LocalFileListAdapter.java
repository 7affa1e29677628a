/*
 * Binds an array of local files and folders to RecyclerView rows showing a display name,
 * last-modified date, size and a type icon. The display name comes from the fileNames map, keyed
 * by on-disk name and holding the original name, and falls back to the on-disk name. The icon is
 * chosen from the text after the last dot: image suffixes load the file itself with no padding,
 * while Word, Excel, PDF and all other suffixes load bundled icons with inner padding. Checkbox
 * flags, edit mode and the click and delete listeners work as in a parallel list, a bind-time
 * switch and position callbacks.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.GlideUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 本地文件列表Adapter
 */

public class LocalFileListAdapter extends RecyclerView.Adapter<LocalFileListAdapter.ViewHolder> {
    private Context context;
    private File[] dataList;
    /**
     * May be null; onBindViewHolder then shows on-disk names for every row.
     */
    private Map<String, String> fileNames;//key:保存文件名     value：原文件名
    private OnItemClickListener itemClickListener;
    private OnItemDelClickListener itemDelClickListener;
    /**
     * One flag per dataList entry, rebuilt by the constructor and setDataList; it must cover every
     * bound position or get(position) throws.
     */
    private List<Boolean> isCheckedList;
    private boolean isEdit = false;//是否在编辑模式
    /**
     * Produces a four-digit year, two-digit month and two-digit day separated by dots, in the
     * default time zone, and is shared by all rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * dataList must be non-null and each entry gets an unchecked flag; fileNames may be null.
     */
    public LocalFileListAdapter(File[] dataList, Map<String, String> fileNames, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.fileNames = fileNames;

        isCheckedList = new ArrayList<>();
        for (int i = 0; i < dataList.length; i++)
            isCheckedList.add(false);
    }

    public Map<String, String> getFileNames() {
        return fileNames;
    }

    /**
     * Only replaces the map reference; names already on screen change at the next bind.
     */
    public void setFileNames(Map<String, String> fileNames) {
        this.fileNames = fileNames;
    }

    public OnItemDelClickListener getItemDelClickListener() {
        return itemDelClickListener;
    }

    public void setItemDelClickListener(OnItemDelClickListener itemDelClickListener) {
        this.itemDelClickListener = itemDelClickListener;
    }

    /**
     * Returns the live flag list, so selections a caller makes are what later binds show.
     */
    public List<Boolean> getIsCheckedList() {
        return isCheckedList;
    }

    public void setIsCheckedList(List<Boolean> isCheckedList) {
        this.isCheckedList = isCheckedList;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears the existing flag list in place and refills it with false for each new entry, so all
     * selections are lost when the data changes; fileNames is left as it is.
     */
    public void setDataList(File[] dataList) {
        this.dataList = dataList;

        isCheckedList.clear();
        for (int i = 0; i < dataList.length; i++)
            isCheckedList.add(false);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Stores the mode only; visibility changes take effect on the next bind.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public LocalFileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.fragment_local_file_list_item, parent, false);
        return new LocalFileListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalFileListAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);

        // TextUtils.isEmpty covers both a missing key, where get returns null, and a key mapped to
        // an empty string; either case shows the on-disk name.
        if (fileNames == null || TextUtils.isEmpty(fileNames.get(dataList[position].getName())))
            holder.tvLocalFileListName.setText(dataList[position].getName());//文件名
        else
            holder.tvLocalFileListName.setText(fileNames.get(dataList[position].getName()));//原文件名

        // File.lastModified returns 0 when the time cannot be read, so such a file shows the epoch
        // day.
        holder.tvLocalFileListTime.setText(dateFormat.format(new Date(dataList[position].lastModified())));//文件修改时间
        holder.tvLocalFileListSize.setText(FileUtils.getFileSize(dataList[position]));//文件大小

        if (isEdit) {
            holder.cbLocalFileList.setVisibility(View.VISIBLE);
            holder.btnLocalFileListDelete.setVisibility(View.GONE);
        } else {
            holder.btnLocalFileListDelete.setVisibility(View.VISIBLE);
            holder.cbLocalFileList.setVisibility(View.GONE);
        }

        //设置CheckBox的状态
        boolean isChecked = isCheckedList.get(position);
        // Set on every bind because a recycled checkbox keeps its last state.
        if (isChecked)
            holder.cbLocalFileList.setChecked(true);
        else
            holder.cbLocalFileList.setChecked(false);

        // Folders skip suffix parsing and always get the folder icon with zero padding.
        if (dataList[position].isDirectory()) {//是文件夹
            GlideUtils.loadImageView(context, R.mipmap.bim_doc_folder_icon, holder.ivLocalFileListIcon);
            holder.ivLocalFileListIcon.setPadding(0, 0, 0, 0);
        } else {//是文件
            /**
             * name.lastIndexOf(".")  找到最后一个.的下标index
             * name.substring(index+1)  得到文件后缀     如  png
             */
            String suffix = dataList[position].getName().substring(dataList[position].getName().lastIndexOf(".") + 1);
            int type = -1;
            // Matching is case-sensitive and covers only the listed spellings, so "Png" or "Jpg"
            // leaves type at -1 and gets the generic icon.
            switch (suffix) {
                case "JPEG":
                    type = 0;
                    break;
                case "JPG":
                    type = 1;
                    break;
                case "jpg":
                    type = 2;
                    break;
                case "PNG":
                    type = 3;
                    break;
                case "png":
                    type = 4;
                    break;
                case "BMP":
                    type = 5;
                    break;
                case "bmp":
                    type = 6;
                    break;
                case "GIF":
                    type = 7;
                    break;
                case "gif":
                    type = 8;
                    break;
                case "jpeg":
                    type = 9;
                    break;
                case "docx":
                    type = 10;
                    break;
                case "doc":
                    type = 11;
                    break;
                case "xls":
                    type = 12;
                    break;
                case "xlsx":
                    type = 13;
                    break;
                case "pdf":
                    type = 14;
                    break;
            }

            // Types 0 to 9 are all image suffixes; each loads the file's own path as the icon with
            // no padding, and splitting them into three groups changes nothing. Types 10 to 14 get
            // bundled document icons.
            switch (type) {
                case 0:
                case 1:
                case 2: {//JPEG/JPG/jpg
                    GlideUtils.loadImageView(context, dataList[position].getPath(), holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(0, 0, 0, 0);
                }
                break;

                case 3://PNG
                case 4://png
                case 5://BMP
                case 6://bmp
                case 7://GIF
                case 8: {//gif
                    GlideUtils.loadImageView(context, dataList[position].getPath(), holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(0, 0, 0, 0);
                }
                break;

                case 9://jpeg
                    GlideUtils.loadImageView(context, dataList[position].getPath(), holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(0, 0, 0, 0);
                    break;

                case 10://docx
                case 11://doc
                    GlideUtils.loadImageView(context, R.mipmap.local_file_word_icon, holder.ivLocalFileListIcon);
                    // Padding is set in every branch because holders are recycled; without it a
                    // document row reused for an image would keep the inset. Each dimension is
                    // cast to int, dropping any fraction.
                    holder.ivLocalFileListIcon.setPadding(
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    break;

                case 12://xls
                case 13://xlsx
                    GlideUtils.loadImageView(context, R.mipmap.local_file_excel_icon, holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    break;

                case 14://pdf
                    GlideUtils.loadImageView(context, R.mipmap.local_file_pdf_icon, holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    break;

                // Also reached for type -1, that is, any suffix not listed above.
                default: {//其他类型
                    GlideUtils.loadImageView(context, R.mipmap.local_file_def_icon, holder.ivLocalFileListIcon);
                    holder.ivLocalFileListIcon.setPadding(
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                }
            }
        }
        // Applied to every row, folders and files alike.
        holder.ivLocalFileListIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));

        holder.rlLocalFileListPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners receive the position captured when the row was bound; if a
                // listener is null, that tap does nothing.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

        holder.btnLocalFileListDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDelClickListener != null) {
                    itemDelClickListener.onItemDelClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count is the array length; the flags and the name map don't affect it.
        return dataList.length;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbLocalFileList;
        ImageView ivLocalFileListIcon;
        TextView tvLocalFileListName;
        TextView tvLocalFileListTime;
        TextView tvLocalFileListSize;
        Button btnLocalFileListDelete;//删除
        RelativeLayout rlLocalFileListPanel;

        public ViewHolder(View itemView) {
            super(itemView);
            cbLocalFileList = itemView.findViewById(R.id.cb_local_file_list);
            ivLocalFileListIcon = itemView.findViewById(R.id.iv_local_file_list_icon);
            tvLocalFileListName = itemView.findViewById(R.id.tv_local_file_list_name);
            tvLocalFileListTime = itemView.findViewById(R.id.tv_local_file_list_time);
            tvLocalFileListSize = itemView.findViewById(R.id.tv_local_file_list_size);
            btnLocalFileListDelete = itemView.findViewById(R.id.btn_local_file_list_delete);
            rlLocalFileListPanel = itemView.findViewById(R.id.rl_local_file_list_panel);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(int position);
    }
}
