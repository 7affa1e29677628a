/*
 * Launcher activity for the splash screen. It uses the shared single-container layout and makes
 * the status bar transparent so the splash content reaches under it. It then attaches
 * SplashFragment together with a SplashPresenter built from this activity and the fragment.
 */
package com.velravex.bim.view.activity.home;

import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.SplashPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.SplashFragment;

/**
 * The app's launcher screen: it hosts SplashFragment with its
 * SplashPresenter, the same way GuidePageActivity hosts its fragment.
 */
//闪屏页
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.transparent));

        // After a configuration change the fragment manager restores the earlier fragment in this
        // container. Looking it up first and adding only when it is absent avoids stacking a
        // second copy.
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.common_fragment);
        if (fragment == null) {
            fragment = SplashFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.common_fragment);
        }
        SplashPresenter presenter = new SplashPresenter(this, fragment);
    }
}
