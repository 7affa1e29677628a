/*
 * Shows a task's detail by placing a TaskDetailFragment in the bim_model_fragment container of the
 * activity_bim_model layout. actionStart carries uid, relId and modelId as extras. onCreate passes
 * them to the fragment only when it creates one, then binds a TaskDetailPresenter.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.TaskDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.TaskDetailFragment;

public class TaskDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_bim_model);

        // The lookup id must be the container defined in activity_bim_model, the layout set just
        // above.
        TaskDetailFragment mFragment = (TaskDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bim_model_fragment);
        if (mFragment == null) {
            // Extras absent from the intent reach the fragment as null. A restored fragment never
            // sees these values again.
            mFragment = TaskDetailFragment.newInstance(getIntent().getStringExtra("uid"),
                    getIntent().getStringExtra("relId"),getIntent().getStringExtra("modelId"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.bim_model_fragment);
        }

        // A presenter is created on each onCreate, for a new or a restored fragment.
        new TaskDetailPresenter(this, mFragment);
    }


    // 跳转方法
    public static void actionStart(Context context, String uid, String relId,String modelId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("relId", relId);
        // The keys uid, relId and modelId must match the reads in onCreate.
        intent.putExtra("modelId",modelId);
        context.startActivity(intent);
    }
}
