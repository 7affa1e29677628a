/*
 * Hosts BimModelFragment, passes it the integer type from the launching intent and attaches
 * BimModelPresenter. The screen is started for a result with request code 4, and
 * AddEngineeringDynamicActivity.onActivityResult handles that code.
 */
package com.velravex.bim.view.activity.bim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.BimModelPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.BimModelFragment;

public class BimModelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_bim_model);

        // A missing extra reads as 0.
        int type = getIntent().getIntExtra("type",0);
        BimModelFragment fragment = (BimModelFragment) getSupportFragmentManager().findFragmentById(R.id.bim_model_fragment);

        // The type only reaches a newly created fragment. A restored fragment keeps its earlier
        // state.
        if (fragment == null) {
            fragment = BimModelFragment.newInstance(type);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.bim_model_fragment);
        }
        BimModelPresenter mPresenter = new BimModelPresenter(this, fragment);
    }

    /**
     * 跳转BIM
     */
    public static void actionStart (Activity activity,int type) {
        Intent intent = new Intent(activity, BimModelActivity.class);
        intent.putExtra("type",type);
        // Request code 4 must stay equal to the case checked in
        // AddEngineeringDynamicActivity.onActivityResult, or the chosen model is ignored there.
        activity.startActivityForResult(intent, 4);
    }

}
