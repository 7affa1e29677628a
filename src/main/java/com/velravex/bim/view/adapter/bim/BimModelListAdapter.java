/*
 * Lists BIM models, each row showing a thumbnail, name, uploader, upload date and a download
 * control whose look is driven by a per-model status code. Three maps keyed by model id hold the
 * status (-1 not downloaded, 0 downloading, 1 waiting, 2 finished, 3 failed, 4 paused, 5 done),
 * the bytes read and the total bytes, so a row's state survives view recycling. Row buttons call
 * the host's OnClickListener to start or pause a download or to check for an existing file. The
 * host reports back through updateProgress, downFinish, downError and pauseAll, which change the
 * maps and ask the list to rebind. Progress reports use a payload rebind that moves only the
 * progress bar, while other changes rebind the whole row.
 */
package com.velravex.bim.view.adapter.bim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.model.bim.MessageEvent;
import com.velravex.bim.net.bean.bim.BimModelListBean;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.widget.DownloadButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the click listener of every row root, turning a row tap into an item click with
 * the position kept in the row's tag.
 */
public class BimModelListAdapter extends RecyclerView.Adapter<BimModelListAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    //点击监听
    private OnClickListener onClickListener;
    /**
     * Receives whole-row taps through onClick; it may stay null, and then taps are ignored.
     */
    private OnItemClickListener itemClickListener;
    //时间格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    //数据源
    private List<BimModelListBean.ListBean> dataList;
    //记录下载进度
    private Map<String, Integer> goalState = new HashMap<>();
    //读取的进度
    private Map<String, Integer> readState = new HashMap<>();
    //下载状态
    private Map<String, Integer> downState = new HashMap<>();
    //当前进度
    private int nowLength = 0;
    //新进度
    private int newCountLength = 0;

    public BimModelListAdapter(List<BimModelListBean.ListBean> dataList, Context context) {
        // The caller's list object is kept, not copied, so the caller's later changes to it show
        // up in getItemCount and in binding.
        this.dataList = dataList;
        this.context = context;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.bim_model_item_layout, parent, false);
        convertView.setOnClickListener(this);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The maps are seeded on the first bind of any row, for the whole list at once: every id
        // gets status -1 and zero read and total lengths.
        if (downState.size() == 0) {
            for (int i = 0; i < dataList.size(); i++) {
                //-1 未下载 0 正在下载 1 等待下载 2 下载完成 3 下载失败 4 下载暂停 5 已完成
                downState.put(dataList.get(i).getId(), -1);
                readState.put(dataList.get(i).getId(), 0);
                goalState.put(dataList.get(i).getId(), 0);
            }
        } else {
            // Ids already present keep their state, and new ids start at -1.
                for (int i = 0; i < dataList.size(); i++) {
                    if (downState.get(dataList.get(i).getId()) != null) {
                        downState.put(dataList.get(i).getId(), downState.get(dataList.get(i).getId()));
                        readState.put(dataList.get(i).getId(), readState.get(dataList.get(i).getId()));
                        goalState.put(dataList.get(i).getId(), goalState.get(dataList.get(i).getId()));
                    } else {
                        //-1 未下载 0 正在下载 1 等待下载 2 下载完成 3 下载失败 4 下载暂停 5 已完成
                        downState.put(dataList.get(i).getId(), -1);
                        readState.put(dataList.get(i).getId(), 0);
                        goalState.put(dataList.get(i).getId(), 0);
                    }
                }
        }
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        // The panel listener is installed only when a host listener exists, and it reads the
        // status when tapped, so the host gets the current code rather than the one at bind time.
        if (onClickListener != null) {
            holder.rlBimModelItemPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(dataList.get(position).getId(), dataList.get(position).getName(), dataList.get(position).getDownloadPath(), downState.get(dataList.get(position).getId()));
                }
            });
        }
        // Only the first row shows the top view; both branches set visibility because holders are
        // recycled between positions.
        if (position == 0) {
            holder.ivBimModelItemTopView.setVisibility(View.VISIBLE);
        } else {
            holder.ivBimModelItemTopView.setVisibility(View.GONE);
        }
        holder.tvBimModelItemModelName.setText(dataList.get(position).getName());
        GlideUtils.loadImageView(context, dataList.get(position).getThumbnail(), holder.ivBimModelItemPhoto, R.mipmap.bim_model_default_icon);
        holder.tvBimModelItemUploadName.setText(context.getResources().getString(R.string.bim_model_uploadName) + dataList.get(position).getUserName());
        // When DownloadButton reports through finished(), the model moves to status 5, the button
        // is disabled, the progress panel is hidden, and an "Update" MessageEvent is posted on the
        // default EventBus.
        holder.dBtnDownload.setHookAniFinishListener(new DownloadButton.HookAniFinishListener() {
            @Override
            public void finished() {
                //动画停止显示全部 此时按钮显示为完成
                downState.put(dataList.get(position).getId(), 5);//完成了
                holder.dBtnDownload.setEnabled(false);
                holder.rlBimModelItemDownloadPanel.setVisibility(View.GONE);
                EventBus.getDefault().post(new MessageEvent("Update"));
            }
        });
        try {
            // createTime is parsed as epoch milliseconds. If parsing fails, this is logged and the
            // time text is left empty.
            long createTime = Long.parseLong(dataList.get(position).getCreateTime());
            //一天86400000
            //一小时3600000
            //一分钟60000
            //一秒钟1000
            holder.tvBimModelItemUploadTime.setText(context.getResources().getString(R.string.bim_model_uploadTime) + dateFormat.format(new Date(createTime)));
        } catch (Exception e) {
            // For example a createTime of "abc", or null, makes parseLong throw and ends up here.
            holder.tvBimModelItemUploadTime.setText("");
            LogUtils.eTag(getClass().getName(), "timestamp error");
        }
        holder.dBtnDownload.setLineColor(context.getResources().getColor(R.color.blue_download_btn_b3));
        holder.dBtnDownload.setLineWidth(3f);


        // A model still at -1 whose file already exists at its download path is promoted straight
        // to 5 and shown as done without downloading; rows in any other status are left alone.
        // onClickListener must be set before the first bind, because it is called here without a
        // null check.
        if (onClickListener.fileIsExists(dataList.get(position).getDownloadPath()) && downState.get(dataList.get(position).getId()) == -1) {
            downState.put(dataList.get(position).getId(), 5);//完成了
            holder.dBtnDownload.setEnabled(false);
            holder.dBtnDownload.setBtnType(DownloadButton.END);
        }

        //按钮设置监听
        holder.dBtnDownload.setBtnClickListener(new DownloadButton.BtnClickListener() {
            @Override
            public void btnClick() {
                // If the file is already on disk, the tap only shows a toast; otherwise the panel
                // appears, the status becomes 0, the panel button reads Pause, and the host is
                // asked to start this position.
                if (onClickListener.fileIsExists(dataList.get(position).getDownloadPath())) {
                    ToastUtils.showShort(context.getResources().getString(R.string.download_file_tip));
                } else {
                    holder.rlBimModelItemDownloadPanel.setVisibility(View.VISIBLE);
                    downState.put(dataList.get(position).getId(), 0);//正在下载
                    holder.dBtnDownload.setBtnType(DownloadButton.DOWNLOAD);
                    holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.pause));
                    holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_pause_icon), null, null, null);
                    onClickListener.startDown(position, dataList);
                }
            }
        });

        holder.btnBimModelItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel button toggles: in status 0 it pauses (host pauseDown, status 1, Start
                // label); in any other status, such as 1 after a pause or -1 after a failure, it
                // restarts through startDown.
                if (downState.get(dataList.get(position).getId()) == 0) {
                    holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.start));
                    holder.dBtnDownload.setBtnType(DownloadButton.NORMAL);
                    holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_play_icon), null, null, null);
                    onClickListener.pauseDown(position);
                    downState.put(dataList.get(position).getId(), 1);//等待下载
                } else {
                    downState.put(dataList.get(position).getId(), 0);//正在下载
                    holder.dBtnDownload.setBtnType(DownloadButton.DOWNLOAD);
                    holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.pause));
                    holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_pause_icon), null, null, null);
                    onClickListener.startDown(position, dataList);
                }
            }
        });

        // Status is mapped to UI by sequential ifs, and their order matters: branches 3 and 4
        // rewrite the status to a code whose check has already run, so each bind applies just one
        // branch.
        if (downState.get(dataList.get(position).getId()) == -1) {
            holder.dBtnDownload.setBtnType(DownloadButton.NORMAL);
            holder.rlBimModelItemDownloadPanel.setVisibility(View.GONE);
        }
        if (downState.get(dataList.get(position).getId()) == 0) {
            holder.rlBimModelItemDownloadPanel.setVisibility(View.VISIBLE);
            holder.dBtnDownload.setBtnType(DownloadButton.DOWNLOAD);
            holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.pause));
            holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_pause_icon), null, null, null);
        }

        if (downState.get(dataList.get(position).getId()) == 1) {
            holder.dBtnDownload.setBtnType(DownloadButton.NORMAL);
            holder.rlBimModelItemDownloadPanel.setVisibility(View.GONE);
        }

        // Status 2 only switches the button to FINISH; status 5 is set by the finished() callback
        // above or by the existing-file check.
        if (downState.get(dataList.get(position).getId()) == 2) {
            holder.dBtnDownload.setBtnType(DownloadButton.FINISH);
        }

        // A failure shows the panel with Start and an empty bar, while the status drops to -1 so
        // that the panel button's else branch restarts the download.
        if (downState.get(dataList.get(position).getId()) == 3) {
            downState.put(dataList.get(position).getId(), -1);//下载失败后把状态标记为未下载 用户重试
            holder.dBtnDownload.setBtnType(DownloadButton.NORMAL);
            holder.rlBimModelItemDownloadPanel.setVisibility(View.VISIBLE);
            holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.start));
            holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_play_icon), null, null, null);
            holder.pbBimModelItemLoad.setProgress(0);
        }
        // The row then looks the same as status 1 in the branch above: normal button and hidden
        // panel.
        if (downState.get(dataList.get(position).getId()) == 4) {
            //把暂停的任务恢复到等待下载状态
            downState.put(dataList.get(position).getId(), 1);//等待下载状态
            holder.dBtnDownload.setBtnType(DownloadButton.NORMAL);
            holder.btnBimModelItemDownload.setText(context.getResources().getString(R.string.start));
            holder.btnBimModelItemDownload.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.download_play_icon), null, null, null);
            holder.rlBimModelItemDownloadPanel.setVisibility(View.GONE);
        }
        if (downState.get(dataList.get(position).getId()) == 5) {
            holder.dBtnDownload.setBtnType(DownloadButton.END);
            holder.rlBimModelItemDownloadPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 下载过程中进度更新
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
        // Without payloads this falls back to the full bind; any payload, such as the "true" from
        // updateProgress, refreshes only the progress bar.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String id = dataList.get(position).getId();
            // The lengths are found by scanning each key set for this id; if the id is absent, the
            // shared fields keep the values from the previous lookup.
            for (String key : readState.keySet()) {
                if (key.equals(id)) {
                    nowLength = readState.get(key);
                }
            }
            for (String key : goalState.keySet()) {
                if (key.equals(id)) {
                    newCountLength = goalState.get(key);
                }
            }
            // Example: 512 of 2048 bytes read gives max 2048 and progress 512, a quarter-full bar.
            // Both maps start at 0, so before any report the bar shows 0 of 0.
            holder.pbBimModelItemLoad.setMax(newCountLength);
            holder.pbBimModelItemLoad.setProgress(nowLength);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBimModelItemPhoto;
        TextView tvBimModelItemUploadName;
        View ivBimModelItemTopView;
        RelativeLayout rlBimModelItemPanel;
        TextView tvBimModelItemUploadTime;
        TextView tvBimModelItemModelName;
        DownloadButton dBtnDownload;
        View vBimModelItemLine;
        ProgressBar pbBimModelItemLoad;
        Button btnBimModelItemDownload;
        TextView tvBimModelItemDownload;
        RelativeLayout rlBimModelItemDownloadPanel;
        TextView tvBimModelItem100;

        public ViewHolder(View view) {
            super(view);
            ivBimModelItemPhoto = view.findViewById(R.id.iv_bim_model_item_photo);
            tvBimModelItemUploadName = view.findViewById(R.id.tv_bim_model_item_uploadName);
            ivBimModelItemTopView = view.findViewById(R.id.iv_bim_model_item_topView);
            rlBimModelItemPanel = view.findViewById(R.id.rl_bim_model_item_panel);
            tvBimModelItemUploadTime = view.findViewById(R.id.tv_bim_model_item_uploadTime);
            tvBimModelItemModelName = view.findViewById(R.id.tv_bim_model_item_modelName);
            dBtnDownload = view.findViewById(R.id.db_bim_model_item_download);
            vBimModelItemLine = view.findViewById(R.id.v_bim_model_item_line);
            pbBimModelItemLoad = view.findViewById(R.id.pb_bim_model_item_load);
            btnBimModelItemDownload = view.findViewById(R.id.btn_bim_model_item_download);
            tvBimModelItemDownload = view.findViewById(R.id.tv_bim_model_item_download);
            rlBimModelItemDownloadPanel = view.findViewById(R.id.rl_bim_model_item_download_panel);
            tvBimModelItem100 = view.findViewById(R.id.tv_bim_model_item_100);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position stored during binding; the Integer cast relies on that.
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    /**
     * 更新进度
     */
    public void updateProgress(int position, long readLength, long countLength) {
        // Every report forces status 0, so a report arriving after a pause makes the row read as
        // downloading again. The (int) casts keep only the low 32 bits, so lengths above
        // 2147483647 bytes wrap.
        downState.put(dataList.get(position).getId(), 0);//正在下载状态
        // The payload rebind happens on a later layout pass, by which time the lengths stored
        // below are in the maps.
        notifyItemChanged(position, "true");
        goalState.put(dataList.get(position).getId(), (int) countLength);
        readState.put(dataList.get(position).getId(), (int) readLength);
    }

    /**
     * 下载完成
     */
    public void downFinish(int position) {
        // Rebinding the whole list shows this row's button as FINISH.
        downState.put(dataList.get(position).getId(), 2);//下载完成
        notifyDataSetChanged();
    }

    /**
     * 下载失败
     */
    public void downError(int position) {
        // Rebinding this row shows the retry UI and resets its status to -1.
        downState.put(dataList.get(position).getId(), 3);//下载失败
        notifyItemChanged(position);
    }

    /**
     * 把未完成的任务标记为暂停，isChange 为 true 时刷新列表
     */
    public void pauseAll(Boolean isChange) {
        // Every listed model whose status is neither 5 nor 2 becomes 4, including never-started -1
        // ones; the next bind turns 4 into 1.
        for (int i = 0; i < dataList.size(); i++) {
            for (String key : downState.keySet()) {
                if (key.equals(dataList.get(i).getId()))
                    if (downState.get(key) != 5 && downState.get(key) != 2)
                        downState.put(dataList.get(i).getId(), 4);
            }
        }
        // isChange is unboxed here, so it must not be null.
        if (isChange)
            notifyDataSetChanged();
    }

    /**
     * Host side of the downloads: the adapter calls startDown and pauseDown with the row position
     * and relies on the host to report back through updateProgress, downFinish and downError.
     */
    public interface OnClickListener {
        //开始下载
        void startDown(int position, List<BimModelListBean.ListBean> dataList);

        //停止下载
        void pauseDown(int position);

        //看是否存在
        boolean fileIsExists(String strFile);

        //监听 id 名称 下载路径 状态
        void onClick(String id, String name, String downloadPath, int state);
    }

    /**
     * Receives the position read from the tapped row's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
