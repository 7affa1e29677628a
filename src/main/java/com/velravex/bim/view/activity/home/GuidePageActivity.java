/*
 * Shows the start screen. onCreate fills a shared single-container layout with a guide fragment,
 * reusing one that is already attached, and binds a presenter to it.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.GuidePagePresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.GuidePageFragment;

//启动页
public class GuidePageActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuidePageActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common);
        // The status bar colour is transparent here rather than the title bar colour, and it is
        // set after the layout is inflated.
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.transparent));

        GuidePageFragment fragment = (GuidePageFragment) getSupportFragmentManager().findFragmentById(R.id.common_fragment);
        if (fragment == null) {
            fragment = GuidePageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),fragment,R.id.common_fragment);
        }
        GuidePagePresenter presenter = new GuidePagePresenter(this, fragment);
    }
}
