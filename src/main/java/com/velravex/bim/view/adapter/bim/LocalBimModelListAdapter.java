/*
 * Binds an array of local model directories to RecyclerView rows. Each row shows a name, uploader
 * and upload time read from a sidecar text file, plus a thumbnail stored inside the directory. A
 * parallel list of Boolean flags, one per array entry, holds checkbox state; the constructor and
 * setDataList rebuild it so its indices match the array. At bind time the isEdit flag decides
 * whether a row shows its checkbox or its delete button. Row taps and delete taps pass the bound
 * position to the two listener interfaces, which callers set after construction.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.GlideUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * LocalBimModelListAdapter
 * <p>
 * 本地模型列表Adapter
 */

public class LocalBimModelListAdapter extends RecyclerView.Adapter<LocalBimModelListAdapter.ViewHolder> {
    private Context context;
    private File[] dataList;
    private OnItemClickListener itemClickListener;
    private OnItemDelClickListener itemDelClickListener;
    /**
     * Checkbox state indexed like dataList; it must hold an entry for every position up to
     * getItemCount(), or get(position) in onBindViewHolder throws.
     */
    private List<Boolean> isCheckedList;
    private boolean isEdit = false;//是否在编辑模式

    /**
     * dataList must be non-null; the loop seeds one false flag per file so every row starts
     * unchecked.
     */
    public LocalBimModelListAdapter(File[] dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

        isCheckedList = new ArrayList<>();
        for (int i = 0; i < dataList.length; i++)
            isCheckedList.add(false);
    }

    public OnItemDelClickListener getItemDelClickListener() {
        return itemDelClickListener;
    }

    public void setItemDelClickListener(OnItemDelClickListener itemDelClickListener) {
        this.itemDelClickListener = itemDelClickListener;
    }

    /**
     * Returns the live list rather than a copy, so a caller that reads or flips selections sees
     * its changes at the next bind.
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
     * Clears and refills the existing flag list instead of replacing it, so a list reference taken
     * earlier from getIsCheckedList stays in step and is reset to all false.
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
     * Only stores the flag; rows switch between checkbox and delete button when they are next
     * bound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public LocalBimModelListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.fragment_local_bim_model_list_item, parent, false);
        return new LocalBimModelListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LocalBimModelListAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);

        // Only the first row shows the top view; the else branch is needed because a recycled
        // holder may have shown it for position 0 earlier.
        if (position == 0)
            holder.ivLocalBimModelItemTopView.setVisibility(View.VISIBLE);
        else
            holder.ivLocalBimModelItemTopView.setVisibility(View.GONE);

        // Exactly one of the checkbox and the delete button is visible per row; both branches set
        // both views so a recycled row never keeps the other mode's layout.
        if (isEdit) {
            holder.cbLocalBimModelList.setVisibility(View.VISIBLE);
            holder.btnLocalBimModelListDelete.setVisibility(View.GONE);
        } else {
            holder.btnLocalBimModelListDelete.setVisibility(View.VISIBLE);
            holder.cbLocalBimModelList.setVisibility(View.GONE);
        }

        //设置CheckBox的状态
        boolean isChecked = isCheckedList.get(position);
        holder.cbLocalBimModelList.setChecked(isChecked);

        /**
         * 根据相对路径（加txt结尾），判断txt文件是否存在，若存在，读取txt内容并显示到控件上；否则显示未知信息
         */
        File file = dataList[position];
        String modelOriginalName = null;
        String uploadName = null;
        String uploadTime = null;
        // The metadata file sits beside the model, at the directory path with the R.string.txt
        // resource appended, not inside the directory; a null result takes the branch that shows
        // unknown values for all three fields.
        byte[] bytes = FileIOUtils.readFile2BytesByStream(file.getPath() + context.getResources().getString(R.string.txt));
        if (bytes != null) {
            String readString = null;
            try {
                readString = new String(bytes, context.getResources().getString(R.string.utf_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // String.split treats the delimiter resource as a regular expression and drops
            // trailing empty fields, so content whose third field is empty yields only two parts
            // and the row shows unknown values.
            String[] split = readString.split(context.getResources().getString(R.string.double_well_sign));
            if (split == null || split.length < 3) {
                modelOriginalName = context.getResources().getString(R.string.unknown_model);//未知模型
                uploadName = context.getResources().getString(R.string.bim_model_uploadName) + context.getResources().getString(R.string.unknown);//未知
                uploadTime = context.getResources().getString(R.string.bim_model_uploadTime) + context.getResources().getString(R.string.unknown);//未知
            } else {
                // Fields are positional: original model name, uploader, upload time; any parts
                // after the third are ignored, and the uploader and time get their label resources
                // prefixed.
                modelOriginalName = split[0];
                uploadName = context.getResources().getString(R.string.bim_model_uploadName) + split[1];
                uploadTime = context.getResources().getString(R.string.bim_model_uploadTime) + split[2];
            }
        } else {
            modelOriginalName = context.getResources().getString(R.string.unknown_model);//未知模型
            uploadName = context.getResources().getString(R.string.bim_model_uploadName) + context.getResources().getString(R.string.unknown);//未知
            uploadTime = context.getResources().getString(R.string.bim_model_uploadTime) + context.getResources().getString(R.string.unknown);//未知
        }
        holder.tvLocalBimModelItemModelName.setText(modelOriginalName);
        holder.tvLocalBimModelItemUploadName.setText(uploadName);
        holder.tvLocalBimModelItemUploadTime.setText(uploadTime);

        //显示缩略图
        String path200 = file.getPath() + File.separator + context.getResources().getString(R.string.thumb200);
        GlideUtils.loadImageView(context, path200, holder.ivLocalBimModelItemPhoto, R.mipmap.bim_model_default_icon);


        //删除本地模型
        holder.btnLocalBimModelListDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound; with no listener set the
                // tap does nothing.
                if (itemDelClickListener != null) {
                    itemDelClickListener.onItemDelClick(position);
                }
            }
        });

        holder.rlLocalBimModelItemPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count comes from the array, not from the flag list.
        return dataList.length;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbLocalBimModelList;
        View ivLocalBimModelItemTopView;
        ImageView ivLocalBimModelItemPhoto;
        TextView tvLocalBimModelItemModelName;
        TextView tvLocalBimModelItemUploadName;
        TextView tvLocalBimModelItemUploadTime;
        Button btnLocalBimModelListDelete;//删除
        RelativeLayout rlLocalBimModelItemPanel;
        RelativeLayout rlLocalBimModelListPanel;

        public ViewHolder(View itemView) {
            super(itemView);
            cbLocalBimModelList = itemView.findViewById(R.id.cb_local_bim_model_list);
            ivLocalBimModelItemTopView = itemView.findViewById(R.id.iv_local_bim_model_item_topView);
            ivLocalBimModelItemPhoto = itemView.findViewById(R.id.iv_local_bim_model_item_photo);
            tvLocalBimModelItemModelName = itemView.findViewById(R.id.tv_local_bim_model_item_modelName);
            tvLocalBimModelItemUploadName = itemView.findViewById(R.id.tv_local_bim_model_item_uploadName);
            tvLocalBimModelItemUploadTime = itemView.findViewById(R.id.tv_local_bim_model_item_uploadTime);
            btnLocalBimModelListDelete = itemView.findViewById(R.id.btn_local_bim_model_list_delete);
            rlLocalBimModelItemPanel = itemView.findViewById(R.id.rl_local_bim_model_item_panel);
            rlLocalBimModelListPanel = itemView.findViewById(R.id.rl_local_bim_model_list_panel);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(int position);
    }
}
