/*
 * Lets the user set a task's completion percent with a seek bar that snaps to steps of 5, and
 * sends it through the presenter. newInstance stores the uid and starting percent as arguments.
 * onResume copies them into the bar, the label and the uid field, and the button submits the bar's
 * current value. On success the fragment posts RefreshTaskList so that listening screens reload,
 * then closes the activity.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.TaskProgressContract;
import com.velravex.bim.net.bean.bim.RefreshTaskList;
import com.velravex.bim.presenter.bim.TaskProgressPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 进度详情
 */
public class TaskProgressFragment extends BaseFragment  implements TaskProgressContract.View {
    private View root;
    private TitleBar tbBimTaskProgress;
    private SeekBar sbBimTaskProgress;
    private TextView tvBimTaskProgress;
    private Button btnBimTaskProgress;

    private TaskProgressPresenter mPresenter;

    /**
     * Set from the arguments in onResume and sent with each submit.
     */
    private String uid;



    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_task_progress, container,
                false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }

    }

    /**
     * Both values are read back in onResume under the same keys, "progress" and "uid".
     */
    public static TaskProgressFragment newInstance(String uid ,int progress) {
        TaskProgressFragment taskProgressFragment = new TaskProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        bundle.putString("uid", uid);
        taskProgressFragment.setArguments(bundle);
        return taskProgressFragment;

    }



    @Override
    protected void initEvent() {
        btnBimTaskProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the value the bar currently holds, which after any drag has already been
                // snapped to a multiple of 5.
                mPresenter.setProgress(uid, sbBimTaskProgress.getProgress());
            }
        });

        tbBimTaskProgress.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        sbBimTaskProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap the progress to the nearest multiple of 5
                int remainder = progress % 5;
                if (remainder > 2) {
                    progress = progress + (5 - remainder);
                } else {
                    progress = progress - remainder;
                }
                sbBimTaskProgress.setProgress(progress);
                // The label shows the snapped value, not the raw drag position.
                tvBimTaskProgress.setText(String.valueOf(progress) + getResources().getString(R.string.percent));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    protected void findView() {
        tbBimTaskProgress = root.findViewById(R.id.tb_bim_task_progress);
        sbBimTaskProgress = root.findViewById(R.id.sb_bim_task_progress);
        tvBimTaskProgress = root.findViewById(R.id.tv_bim_task_progress);
        btnBimTaskProgress = root.findViewById(R.id.btn_bim_task_progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bar goes back to the value from the arguments, and uid is
        // set before the button can be pressed.
        int progress = getArguments().getInt("progress");
        uid = getArguments().getString("uid");
        sbBimTaskProgress.setProgress(progress);
        tvBimTaskProgress.setText(String.valueOf(progress) + getResources().getString(R.string.percent));

    }

    @Override
    public void requestError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void setProgressSuccess() {
        // Posted before finishing, so the task list reloads page 1 when it receives the message.
        EventBus.getDefault().post(new RefreshTaskList());
        mActivity.finish();
    }

    @Override
    public void setPresenter(TaskProgressPresenter presenter) {
        if (null != presenter) {
            this.mPresenter = presenter;
        }
    }
}
