/*
 * Hosts the project list screen. actionStart passes an isReturn flag in the intent, and onCreate
 * reads it back. onCreate reuses the list fragment if the fragment manager already holds one;
 * otherwise it creates one with that flag. It then binds a new presenter to the fragment.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.AllProjectListPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.AllProjectListFragment;

//所有项目列表
public class AllProjectListActivity extends BaseActivity {

    /**
     * Stores the flag under "isReturn", the key onCreate reads back with a default of false.
     */
    public static void actionStart(Context context, Boolean isReturn) {
        Intent intent = new Intent(context, AllProjectListActivity.class);
        intent.putExtra("isReturn", isReturn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_all_project_list_layout);
        Boolean isReturn = getIntent().getBooleanExtra("isReturn", false);
        // A fragment restored along with the activity is found here and kept, so only a first
        // start creates and adds one. The presenter is still rebuilt on every onCreate.
        AllProjectListFragment fragment = (AllProjectListFragment) getSupportFragmentManager().findFragmentById(R.id.all_project_list_fragment);
        if (fragment == null) {
            fragment = AllProjectListFragment.newInstance(isReturn);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.all_project_list_fragment);
        }
        AllProjectListPresenter presenter = new AllProjectListPresenter(this, fragment);
    }
}
