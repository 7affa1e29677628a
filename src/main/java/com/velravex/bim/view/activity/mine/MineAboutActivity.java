/*
 * Shows the about screen in the mine section by placing a MineAboutFragment in the shared
 * list-layout container and pairing it with a MineAboutPresenter; actionStart opens it without
 * expecting a result.
 */
package com.velravex.bim.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.mine.MineAboutPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.mine.MineAboutFragment;

public class MineAboutActivity extends BaseActivity {

    /**
     * The annotation marks onCreate as meant for API 21 and above for lint checks; it adds no
     * runtime check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_all_project_list_layout);
        MineAboutFragment fragment
                = (MineAboutFragment) getSupportFragmentManager()
                .findFragmentById(R.id.all_project_list_fragment);
        if (fragment == null) {
            fragment = MineAboutFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.all_project_list_fragment);
        }
        new MineAboutPresenter(this, fragment);
    }
    
    /**
     * No new-task flag is set, so the context passed in should be an Activity for startActivity to
     * succeed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MineAboutActivity.class);
        context.startActivity(intent);
    }
}
