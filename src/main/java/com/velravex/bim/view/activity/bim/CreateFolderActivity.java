/*
 * Hosts CreateFolderFragment for the pid passed in the intent and attaches CreateFolderPresenter
 * to it. actionStart stores pid, and onCreate reads it back but uses it only when no fragment is
 * already in the container.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.CreateFolderPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.CreateFolderFragment;

public class CreateFolderActivity extends BaseActivity {

    private CreateFolderFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_folder);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        // Checking the container first keeps a restored fragment instead of adding a duplicate.
        mFragment = (CreateFolderFragment) getSupportFragmentManager().findFragmentById(R.id.create_folder_fragment);

        // Null when the caller supplied no pid.
        String pid = getIntent().getStringExtra("pid");

        if (mFragment == null) {
            mFragment = CreateFolderFragment.newInstance(pid);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.create_folder_fragment);
        }
        // The presenter is created on every onCreate, whether the fragment is new or restored.
        CreateFolderPresenter mPresenter = new CreateFolderPresenter(this, mFragment);

    }

    /**
     * Starts without expecting a result. pid is stored under the same key onCreate reads.
     */
    public static void actionStart (Context context, String pid) {
        Intent intent = new Intent(context, CreateFolderActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }
}
