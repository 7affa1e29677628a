/*
 * Lists recently opened files with name, size and open time, picking each row's icon from the
 * extension of the file name. jpeg, jpg and png files load the image at the file's path as a
 * thumbnail, while Word, Excel, PDF and all other files get a fixed icon, padded, on a blue
 * background. A tap on a row reaches OnItemClickListener with the position that binding stored in
 * the row's tag. setDataList swaps the list without notifying RecyclerView, so callers must
 * refresh the rows themselves.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.RecentlyOpenedFileBean;
import com.velravex.bim.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BimRecentlyOpenedFileAdapter extends RecyclerView.Adapter<BimRecentlyOpenedFileAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    //时间格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    //点击监听
    private OnItemClickListener itemClickListener;
    //数据源
    private List<RecentlyOpenedFileBean.ListBean> dataList;

    public BimRecentlyOpenedFileAdapter(List<RecentlyOpenedFileBean.ListBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<RecentlyOpenedFileBean.ListBean> getDataList() {
        return dataList;
    }

    /**
     * Only the reference changes; rows show the new data after a notify call made by the caller.
     */
    public void setDataList(List<RecentlyOpenedFileBean.ListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.bim_recently_opened_file_item_layout, parent, false);
        // One listener, the adapter itself, serves all rows and tells them apart by the tag set in
        // onBindViewHolder.
        convertView.setOnClickListener(this);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        holder.tvRecentlyOpenedFileName.setText(dataList.get(position).getName());
        holder.tvRecentlyOpenedFileSize.setText(dataList.get(position).getFileSize());
        holder.tvRecentlyOpenedFileTime.setText(dateFormat.format(new Date(dataList.get(position).getCreateTime())));
        //0 jpeg  1 jpg 2 png 3 docx 4 doc 5 xls 6 xlsx 7 pdf 默认显示文件图片
        int fileType = -1;
        String name = dataList.get(position).getName();
        // The extension is the text after the last dot; a name without a dot gives lastIndexOf -1,
        // so the whole name is used and no case matches, leaving fileType at -1.
        String extension = name.substring(dataList.get(position).getName().lastIndexOf(".") + 1);
        // Matching is exact and case-sensitive: "plan.PDF" yields "PDF", which hits no case and
        // falls to the default icon.
        switch (extension) {
            case "jpeg":
                fileType = 0;
                break;
            case "jpg":
                fileType = 1;
                break;
            case "png":
                fileType = 2;
                break;
            case "docx":
                fileType = 3;
                break;
            case "doc":
                fileType = 4;
                break;
            case "xls":
                fileType = 5;
                break;
            case "xlsx":
                fileType = 6;
                break;
            case "pdf":
                fileType = 7;
                break;
            default:
                break;
        }
        // Every branch sets padding and background as well as the image, because a recycled view
        // would otherwise keep the look of the row it showed before.
        switch (fileType) {
            case 0:
            case 1:
                // Image files show their own content from the path, filling the view with no
                // padding; the jpg or png icon is the placeholder while loading.
                GlideUtils.loadImageView(context, dataList.get(position).getPath(), holder.ivRecentlyOpenedFileIcon, R.mipmap.local_file_jpg_icon);
                holder.ivRecentlyOpenedFileIcon.setPadding(0, 0, 0, 0);
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            case 2:
                GlideUtils.loadImageView(context, dataList.get(position).getPath(), holder.ivRecentlyOpenedFileIcon, R.mipmap.local_file_png_icon);
                holder.ivRecentlyOpenedFileIcon.setPadding(0, 0, 0, 0);
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            case 3:
            case 4:
                // Documents show a fixed icon inset by the x16 dimension on every side over the
                // blue background.
                GlideUtils.loadImageView(context, R.mipmap.local_file_word_icon, holder.ivRecentlyOpenedFileIcon);
                holder.ivRecentlyOpenedFileIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16));
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                break;
            case 5:
            case 6:
                GlideUtils.loadImageView(context, R.mipmap.local_file_excel_icon, holder.ivRecentlyOpenedFileIcon);
                holder.ivRecentlyOpenedFileIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16));
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                break;
            case 7:
                GlideUtils.loadImageView(context, R.mipmap.local_file_pdf_icon, holder.ivRecentlyOpenedFileIcon);
                holder.ivRecentlyOpenedFileIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16));
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                break;
            default:
                // Unknown extensions, fileType -1, get the generic file icon in the same padded
                // style.
                GlideUtils.loadImageView(context, R.mipmap.local_file_def_icon, holder.ivRecentlyOpenedFileIcon);
                holder.ivRecentlyOpenedFileIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16), (int) context.getResources().getDimension(R.dimen.x16));
                holder.ivRecentlyOpenedFileIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivRecentlyOpenedFileIcon;
        TextView tvRecentlyOpenedFileName;
        TextView tvRecentlyOpenedFileSize;
        View vRecentlyOpenedFileView;
        TextView tvRecentlyOpenedFileTime;

        public ViewHolder(View view) {
            super(view);
            ivRecentlyOpenedFileIcon = view.findViewById(R.id.iv_recently_opened_file_icon);
            tvRecentlyOpenedFileName = view.findViewById(R.id.tv_recently_opened_file_name);
            tvRecentlyOpenedFileSize = view.findViewById(R.id.tv_recently_opened_file_size);
            vRecentlyOpenedFileView = view.findViewById(R.id.v_recently_opened_file_view);
            tvRecentlyOpenedFileTime = view.findViewById(R.id.tv_recently_opened_file_time);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, row taps are ignored.
        if (itemClickListener != null)
            itemClickListener.onItemClick((Integer) v.getTag());


    }

    /**
     * 外部接口
     */
    public interface OnItemClickListener {
        /**
         * position is the row position stored in the view tag at bind time.
         */
        void onItemClick(int position);
    }
}
