/*
 * Shows one task's details and lets the user change its progress and delete its photos. The
 * details are the description, headcount, remarks, a progress seek bar, a two-column photo grid,
 * and the planned and actual start and end dates split into separate year, month and day fields.
 * newInstance stores uid, relId and modelId in the arguments. Each onResume reads them back and
 * asks the presenter for the task, which answers through taskDetailSuccess or requestError.
 * Deleting a photo runs delete, then the confirm popup, then presenter.deletePic, then
 * deletePicSuccess, which reloads the task. initEvent attaches listeners to views that findView
 * looks up, so findView must run first.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.TaskDetailContract;
import com.velravex.bim.net.bean.bim.TaskDetailBean;
import com.velravex.bim.presenter.bim.TaskDetailPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.adapter.bim.TaskDetailAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TaskDetailFragment extends BaseFragment implements TaskDetailContract.View, TaskDetailAdapter.DelClickListener {
    private View root;
    private TextView taskDetailBeginTime;
    private TextView taskDetailEndTime;
    private TextView taskDetailDetail;
    /**
     * Set only through setPresenter, which ignores null. onResume, the popup confirm button and
     * the seek bar call it without a check, so a presenter must be set before the fragment
     * resumes.
     */
    private TaskDetailPresenter mPresenter;
    private TitleBar taskDetailTitle;
    private RecyclerView taskDetailList;
    /**
     * These three are re-read from the arguments on every resume. uid and modelId select the task
     * to load, and relUid is the key that progress changes are sent under.
     */
    private String uid;
    private String relUid;
    private String modelId;
    private TaskDetailAdapter taskDetailAdapter;
    private CustomPopWindow picDeletePopWindow;
    private View picDeletePopWindowView;
    private TextView tvDeletePopTitle;
    private TextView tvDeletePopCancel;
    private TextView tvDeletePopConfirm;
    private TextView tvDeletePopContent;
    /**
     * Id of the photo waiting for confirmation. delete writes it and the confirm button reads it,
     * so only the most recently tapped photo is deleted.
     */
    private int picId;
    /**
     * Screen width in pixels, taken once in findView and used to size the delete popup.
     */
    private int windowWidth;
    //按照原格式解析从后台获取的日期
    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    //需要显示的日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private TextView taskDetailMayStartYear;
    private TextView taskDetailMayEndYear;
    private TextView taskDetailPracticalStartYear;
    private TextView taskDetailPracticalEndYear;
    private TextView taskDetailMayStartMonth;
    private TextView taskDetailMayStartDate;
    private TextView taskDetailPracticalStartMonth;
    private TextView taskDetailPracticalStartDate;
    private TextView taskDetailMayEndMonth;
    private TextView taskDetailMayEndDate;
    private TextView taskDetailPracticalEndMonth;
    private TextView taskDetailPracticalEndDate;
    private TextView taskDetailTaskWork;
    private TextView taskRemarkText;
    private SeekBar taskDetailProgress;
    private TextView taskDetailProgressText;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The inflated view is kept in root because findView searches it for every widget.
        root = inflater.inflate(R.layout.task_detail, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // Does nothing until setPresenter has supplied a presenter.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read on each resume, so returning to this screen always reloads the
        // task. The bundle is expected to exist, as newInstance always sets it.
        Bundle arguments = getArguments();
        uid = arguments.getString("uid");
        relUid = arguments.getString("relId");
        modelId = arguments.getString("modelId");
        // The reply comes back through taskDetailSuccess or requestError.
        mPresenter.getTaskDetail(uid, modelId);
    }

    /**
     * These argument keys must match the ones onResume reads, including "relId" for relUid.
     */
    public static TaskDetailFragment newInstance(String uid, String relId, String modelId) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("relId", relId);
        args.putString("modelId", modelId);
        TaskDetailFragment fragment = new TaskDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(TaskDetailPresenter mPresenter) {
        // A null argument leaves any earlier presenter in place.
        if (mPresenter != null) {
            this.mPresenter = mPresenter;
        }
    }

    @Override
    protected void initEvent() {
        taskDetailTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // The back arrow finishes the whole host activity, not just this fragment.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
            }
        });
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is null if delete has never been called.
                if (picDeletePopWindow != null) {
                    picDeletePopWindow.dissmiss();
                }
                // The popup is dismissed before the request. deletePicSuccess then reloads the
                // task so the grid drops the photo.
                mPresenter.deletePic(picId);
            }
        });
        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picDeletePopWindow != null) {
                    picDeletePopWindow.dissmiss();
                }
            }
        });
        taskDetailProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // snap to the nearest multiple of 5
                int newProgress = progress % 5 > 2 ? progress + 5 - progress % 5 : progress - progress % 5;
                // For example, 13 % 5 = 3 > 2 gives 13 + 5 - 3 = 15, and 12 % 5 = 2 gives 12 - 2 =
                // 10. The setProgress call fires this listener again with a multiple of 5, whose
                // remainder is 0, so the value stays the same.
                taskDetailProgress.setProgress(newProgress);
                taskDetailProgressText.setText(String.valueOf(newProgress)+getResources().getString(R.string.percent));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is sent only when the finger is lifted, not on each step, and it is
                // keyed by relUid rather than uid.
                mPresenter.setProgress(relUid, taskDetailProgress.getProgress());
            }
        });
    }

    @Override
    protected void findView() {
        //开始时间
        taskDetailBeginTime = root.findViewById(R.id.task_detail_may_start_year);
        //结束时间
        taskDetailEndTime = root.findViewById(R.id.task_detail_may_end_year);
        //任务描述
        taskDetailDetail = root.findViewById(R.id.task_detail_detail);
        //title
        taskDetailTitle = root.findViewById(R.id.task_detail_title);
        //照片列表
        taskDetailList = root.findViewById(R.id.task_detail_List);
        // Photos are laid out in two vertical staggered columns, so items of different heights
        // pack tightly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        taskDetailList.setLayoutManager(layoutManager);
        //删除弹窗
        picDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        // The popup content is inflated once with no parent, and each popup built in delete reuses
        // it. That is why its texts and button listeners are set only once.
        tvDeletePopTitle = picDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = picDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = picDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = picDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);
        tvDeletePopTitle.setText(getResources().getString(R.string.delete_pic));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_pic_content));
        // getSize gives the display width in pixels. delete turns it into the popup width.
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        windowWidth = point.x;
        taskDetailPracticalEndDate = root.findViewById(R.id.task_detail_practical_end_date);
        taskDetailPracticalStartDate = root.findViewById(R.id.task_detail_practical_start_date);
        taskDetailPracticalEndYear = root.findViewById(R.id.task_detail_practical_end_year);
        taskDetailPracticalStartYear = root.findViewById(R.id.task_detail_practical_start_year);
        taskDetailMayStartMonth = root.findViewById(R.id.task_detail_may_start_month);
        taskDetailMayStartDate = root.findViewById(R.id.task_detail_may_start_date);
        taskDetailMayEndDate = root.findViewById(R.id.task_detail_may_end_date);
        taskRemarkText = root.findViewById(R.id.task_remark_text);
        // This uses the same id as taskDetailEndTime, so both fields refer to one view.
        // taskDetailMayStartYear and taskDetailBeginTime share a view in the same way.
        taskDetailMayEndYear = root.findViewById(R.id.task_detail_may_end_year);
        taskDetailProgress = root.findViewById(R.id.task_detail_progress);
        taskDetailMayEndMonth = root.findViewById(R.id.task_detail_may_end_month);
        taskDetailTaskWork = root.findViewById(R.id.task_detail_task_work);
        taskDetailPracticalEndMonth = root.findViewById(R.id.task_detail_practical_end_month);
        taskDetailMayStartYear = root.findViewById(R.id.task_detail_may_start_year);
        taskDetailPracticalStartMonth = root.findViewById(R.id.task_detail_practical_start_month);
        taskDetailProgressText = root.findViewById(R.id.task_detail_process_text);
    }

    @Override
    public void requestError(String message) {
        // Failures are shown only as a short toast, and the fields keep whatever they showed
        // before.
        ToastUtils.showShort(message);
    }

    @Override
    public void taskDetailSuccess(TaskDetailBean bean) {
        taskDetailDetail.setText(bean.getTaskInfo());

        String beginPlanString = "";
        String endPlanString = "";
        String beginActString = "";
        String endActString = "";
        // A null date becomes "". If one parse throws, the strings after it keep their "" default,
        // so those fields show blank.
        try {
            //开始时间
            beginPlanString = bean.getBeginTimePlan() == null ? "" : dateFormat.format(originalDateFormat.parse(bean.getBeginTimePlan()));
            //结束时间
            endPlanString = bean.getEndTimePlan() == null ? "" : dateFormat.format(originalDateFormat.parse(bean.getEndTimePlan()));

            beginActString = bean.getBeginTimeActual() == null ? "" : dateFormat.format(originalDateFormat.parse(bean.getBeginTimeActual()));
            endActString = bean.getEndTimeActual() == null ? "" : dateFormat.format(originalDateFormat.parse(bean.getEndTimeActual()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //开始时间
        if ("".equals(beginPlanString)) {
            // A missing date clears all three fields, so values from an earlier load do not linger
            // after a reload.
            taskDetailBeginTime.setText("");
            taskDetailMayStartMonth.setText("");
            taskDetailMayStartDate.setText("");
        } else {
            // The fixed offsets depend on the "yyyy.MM.dd" output, with dots at indexes 4 and 7.
            // Chars 0–3 are the year, 5–6 the month, and 8 to the end the day.
            taskDetailBeginTime.setText(beginPlanString.substring(0, 4));
            taskDetailMayStartMonth.setText(beginPlanString.substring(5, 7));
            taskDetailMayStartDate.setText(beginPlanString.substring(8, beginPlanString.length()));
        }
        //结束时间
        if ("".equals(endPlanString)) {
            taskDetailEndTime.setText("");
            taskDetailMayEndMonth.setText("");
            taskDetailMayEndDate.setText("");
        } else {
            taskDetailEndTime.setText(endPlanString.substring(0, 4));
            taskDetailMayEndMonth.setText(endPlanString.substring(5, 7));
            taskDetailMayEndDate.setText(endPlanString.substring(8, endPlanString.length()));
        }

        if ("".equals(beginActString)) {
            taskDetailPracticalStartYear.setText("");
            taskDetailPracticalStartMonth.setText("");
            taskDetailPracticalStartDate.setText("");
        } else {
            taskDetailPracticalStartYear.setText(beginActString.substring(0, 4));
            taskDetailPracticalStartMonth.setText(beginActString.substring(5, 7));
            taskDetailPracticalStartDate.setText(beginActString.substring(8, beginActString.length()));
        }

        if ("".equals(endActString)) {
            taskDetailPracticalEndYear.setText("");
            taskDetailPracticalEndMonth.setText("");
            taskDetailPracticalEndDate.setText("");
        } else {
            taskDetailPracticalEndYear.setText(endActString.substring(0, 4));
            taskDetailPracticalEndMonth.setText(endActString.substring(5, 7));
            taskDetailPracticalEndDate.setText(endActString.substring(8, endActString.length()));
        }

        // The count is converted with String.valueOf because setText given an int would treat it
        // as a resource id.
        taskDetailTaskWork.setText(String.valueOf(bean.getPersonCount()));
        taskRemarkText.setText(bean.getComments());
        // setProgress fires the seek bar listener in initEvent, which snaps the value to a
        // multiple of 5 and updates the progress text.
        taskDetailProgress.setProgress(bean.getPercentComplete());
        taskDetailProgressText.setText(String.valueOf(bean.getPercentComplete()+getResources().getString(R.string.percent)));
        // The adapter is built on the first load and gets this fragment as its listener for delete
        // and itemClick. Later loads swap in the new photo list and refresh it.
        if (taskDetailAdapter == null) {
            taskDetailAdapter = new TaskDetailAdapter(bean.getProjectSchedulePic(), this,mActivity);
            taskDetailList.setAdapter(taskDetailAdapter);
        } else {
            taskDetailAdapter.setDataList(bean.getProjectSchedulePic());
            taskDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deletePicSuccess() {
        // The task is reloaded instead of removing the item locally, so the grid matches the
        // server's list.
        mPresenter.getTaskDetail(uid, modelId);
    }

    @Override
    public void delete(TaskDetailBean.ProjectSchedulePicBean picBean) {
        // picId holds the id until the user confirms. A popup opened later replaces both picId and
        // picDeletePopWindow.
        picId = picBean.getId();
        //显示popwindow
        picDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(picDeletePopWindowView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)
                .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void itemClick(TaskDetailBean.ProjectSchedulePicBean picBean) {
        // Opens the image viewer with the photo's picShow value.
        DocumentJpgDetailActivity.actionStart(mActivity,picBean.getPicShow());
    }
}
