/*
 * Hosts EngineeringDynamicFragment and attaches EngineeringDynamicPresenter. It uses the
 * activity_bim_model layout and container id that BimModelActivity and
 * AddEngineeringDynamicActivity also use. It reads no extras and returns no result.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.EngineeringDynamicPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.EngineeringDynamicFragment;

public class EngineeringDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_bim_model);

        // The container is checked before adding, so recreation keeps the restored fragment rather
        // than adding another.
        EngineeringDynamicFragment fragment = (EngineeringDynamicFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bim_model_fragment);

        if (fragment == null) {
            fragment = EngineeringDynamicFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.bim_model_fragment);
        }
        // The presenter is created on every onCreate, whether the fragment is new or restored.
        EngineeringDynamicPresenter mPresenter = new EngineeringDynamicPresenter(this, fragment);
    }

    public static void actionStart (Context context) {
        Intent intent = new Intent(context, EngineeringDynamicActivity.class);
        context.startActivity(intent);
    }

}
