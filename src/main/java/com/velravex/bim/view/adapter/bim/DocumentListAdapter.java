/*
 * Shows document entries as rows with an icon, name, size and creation time, plus "more" and
 * delete buttons. onBindViewHolder picks the icon from the item's type and its file-name
 * extension. Items of type "0" get a fixed folder icon and no "more" button. Image extensions load
 * the item's download path as a thumbnail. pdf, Excel, Word and unknown files get a fixed icon on
 * a padded blue background. Taps on the row panel and on the two buttons go to the
 * SwipeMenuListener given at construction. A tap on the row's root view goes through onClick to an
 * optional OnItemClickListener, using the position stored in the view's tag.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.net.bean.bim.DocListBean;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * Held as given by the caller. setDataList swaps the reference without any notify call, so the
     * caller must refresh the adapter afterwards.
     */
    private List<DocListBean> dataList;
    private Context context;
    /**
     * Formats createTime in the device's default time zone and locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private SwipeMenuListener swipeMenuListener;
    private OnItemClickListener itemClickListener;

    public DocumentListAdapter(List<DocListBean> dataList, SwipeMenuListener swipeMenuListener,
                               Context context) {
        this.dataList = dataList;
        this.swipeMenuListener = swipeMenuListener;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each callback receives the bound item itself rather than its index. The listener is fixed at
     * construction and has no setter, so a null here means none of the three is ever wired up.
     */
    public interface SwipeMenuListener {
        void itemClick(DocListBean item);

        void moreMenu(DocListBean item);

        void deleteDoc(DocListBean item);
    }


    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<DocListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DocListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bim_doc_item_layout, parent, false);
        // The adapter itself handles taps on the row root. Its onClick relies on the position tag
        // written in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rewritten on every bind, so a recycled row view always reports its current position to
        // onClick.
        holder.itemView.setTag(position);
        // Rows of type "0" skip the extension check. Padding and background are reset because a
        // recycled row may still carry the padded blue style from a file row, and the "more"
        // button is hidden for them.
        if ("0".equals(dataList.get(position).getType())) {
            GlideUtils.loadImageView(context, R.mipmap.bim_doc_folder_icon, holder.ivDocItemIcon);
            holder.ivDocItemIcon.setPadding(0, 0, 0, 0);
            holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.btnDocItemMore.setVisibility(View.GONE);
        } else {
            // Stays -1 when no case matches, which leads to the default icon. The key is the text
            // after the last dot and matching is case-sensitive. For example, "plan.v2.pdf" yields
            // "pdf" (type 14), while "plan.PDF" matches nothing. A name with no dot, such as
            // "README", gives lastIndexOf -1, then +1 = 0, so the whole name becomes the key and
            // falls to the default icon.
            int type = -1;
            //文档类型，根据type显示不同的图标
            switch (dataList.get(position).getName().substring(dataList.get(position).getName().
                    lastIndexOf(".") + 1)) {
                case "JPEG":
                    type = 0;
                    break;
                case "JPG":
                    type = 1;
                    break;
                case "jpeg":
                    type = 2;
                    break;
                case "jpg":
                    type = 3;
                    break;
                case "gif":
                    type = 4;
                    break;
                case "GIF":
                    type = 5;
                    break;
                case "BMP":
                    type = 6;
                    break;
                case "bmp":
                    type = 7;
                    break;
                case "PNG":
                    type = 8;
                    break;
                case "png":
                    type = 9;
                    break;
                //word
                case "docx":
                    type = 10;
                    break;
                case "doc":
                    type = 11;
                    break;
                //excel
                case "xls":
                    type = 12;
                    break;
                case "xlsx":
                    type = 13;
                    break;
                //pdf
                case "pdf":
                    type = 14;
                    break;
            }
            // Image types load the real file from its download path and show it edge to edge on a
            // transparent background. Document types show a fixed icon inset by the x16 dimension
            // on a blue background.
            switch (type) {
                case 0: //jpg
                case 1://jpg
                case 2: //jpg
                case 3: //jpg
                    // All four jpg/jpeg spellings share the jpg placeholder while the thumbnail
                    // loads.
                    GlideUtils.loadImageView(context, dataList.get(position).getDownloadPath(), holder.ivDocItemIcon, R.mipmap.local_file_jpg_icon);
                    holder.ivDocItemIcon.setPadding(0, 0, 0, 0);
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    break;
                case 4: //gif
                case 5: //gif
                case 6: //bmp
                case 7: //bmp
                case 8: //png
                case 9: //png
                    // gif, bmp and png in either case all share the png placeholder.
                    GlideUtils.loadImageView(context, dataList.get(position).getDownloadPath(), holder.ivDocItemIcon, R.mipmap.local_file_png_icon);
                    holder.ivDocItemIcon.setPadding(0, 0, 0, 0);
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    break;
                case 14://pdf
                    GlideUtils.loadImageView(context, R.mipmap.local_file_pdf_icon, holder.ivDocItemIcon);
                    // The x16 dimension is returned as a float in pixels, and the int cast drops
                    // its fraction. The same inset is applied to all four sides.
                    holder.ivDocItemIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                    break;
                case 12: //xls
                case 13: //xlsx
                    GlideUtils.loadImageView(context, R.mipmap.local_file_excel_icon, holder.ivDocItemIcon);
                    holder.ivDocItemIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                    break;
                case 10: //docx
                case 11: //doc
                    GlideUtils.loadImageView(context, R.mipmap.local_file_word_icon, holder.ivDocItemIcon);
                    holder.ivDocItemIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                    break;
                // Catches both the unmatched -1 and any extension outside the handled list.
                default:
                    GlideUtils.loadImageView(context, R.mipmap.local_file_def_icon, holder.ivDocItemIcon);
                    holder.ivDocItemIcon.setPadding((int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16),
                            (int) context.getResources().getDimension(R.dimen.x16));
                    holder.ivDocItemIcon.setBackgroundColor(context.getResources().getColor(R.color.blue_local_file_icon_ac));
                    break;
            }
            // Shown again here because this view may have been recycled from a type "0" row, where
            // the button was hidden.
            holder.btnDocItemMore.setVisibility(View.VISIBLE);

        }
        holder.tvDocItemName.setText(dataList.get(position).getName());
        // The file size is shown exactly as the bean supplies it, with no unit conversion.
        holder.tvDocItemSize.setText(dataList.get(position).getFileSize());
        // createTime is read as epoch milliseconds and formatted as yyyy.MM.dd HH:mm:ss. If it is
        // empty or does not parse, the time text stays empty (a failed parse is logged).
        holder.tvDocItemTime.setText("");
        try {
            if (!TextUtils.isEmpty(dataList.get(position).getCreateTime())) {
                long timeStamp = Long.parseLong(dataList.get(position).getCreateTime());
                holder.tvDocItemTime.setText(dateFormat.format(new Date(timeStamp)));
            }
        } catch (Exception e) {
            LogUtils.eTag(this.getClass().getName(), "timestamp error");
        }
        // The three listeners are attached only when a SwipeMenuListener exists. Each one reads
        // dataList at click time using the position captured at bind time.
        if (swipeMenuListener != null) {
            holder.rlDocItemPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.itemClick(dataList.get(position));
                }
            });
        }
        if (swipeMenuListener != null) {
            holder.btnDocItemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.moreMenu(dataList.get(position));
                }
            });
        }
        if (swipeMenuListener != null) {
            holder.btnDocItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeMenuListener.deleteDoc(dataList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {
        // There is no constructor parameter for this listener, so root-row taps are ignored until
        // setItemClickListener is called.
        if (itemClickListener != null) {
            // Unboxes the Integer that onBindViewHolder stored as the tag.
            itemClickListener.onItemClick((int) v.getTag());
        }
    }

    /**
     * Caches the row's child views once per inflated layout, so rebinding a recycled row does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDocItemIcon;
        TextView tvDocItemName;
        TextView tvDocItemSize;
        TextView tvDocItemTime;
        RelativeLayout rlDocItemPanel;
        Button btnDocItemDelete;
        Button btnDocItemMore;
        View vDocItemView;

        public ViewHolder(View view) {
            super(view);
            ivDocItemIcon = view.findViewById(R.id.iv_doc_item_icon);
            tvDocItemName = view.findViewById(R.id.tv_doc_item_name);
            tvDocItemSize = view.findViewById(R.id.tv_doc_item_size);
            tvDocItemTime = view.findViewById(R.id.tv_doc_item_time);
            rlDocItemPanel = view.findViewById(R.id.rl_doc_item_panel);
            btnDocItemMore = view.findViewById(R.id.btn_doc_item_more);
            btnDocItemDelete = view.findViewById(R.id.btn_doc_item_delete);
            vDocItemView = view.findViewById(R.id.v_doc_item_view);
        }
    }
}
