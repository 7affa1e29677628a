/*
 * Shows the progress screen for one task. actionStart stores the task uid and a default progress
 * int as extras. onCreate passes both to TaskProgressFragment.newInstance when the container is
 * empty, then binds a TaskProgressPresenter.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.TaskProgressPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.TaskProgressFragment;

public class TaskProgressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_task_progress);

        TaskProgressFragment mFragment = (TaskProgressFragment) getSupportFragmentManager()
                .findFragmentById(R.id.task_progress_fragment);
        if (mFragment == null) {
            // getIntExtra falls back to 0 when "progress" is absent, so such a launch starts from
            // zero. The value is read only when a new fragment is built.
            int defaultProgress = getIntent().getIntExtra("progress", 0);
            mFragment = TaskProgressFragment.newInstance(getIntent().getStringExtra("uid"), defaultProgress);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.task_progress_fragment);
        }

        // A presenter is created on every onCreate, including when the fragment was restored.
        new TaskProgressPresenter(this, mFragment);


    }

    // 启动入口
    public static void actionStart(Context context, String uid, int defaultProgress) {
        Intent intent = new Intent(context, TaskProgressActivity.class);
        // The keys "progress" and "uid" must match those read in onCreate, with progress stored as
        // an int.
        intent.putExtra("progress", defaultProgress);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


}
