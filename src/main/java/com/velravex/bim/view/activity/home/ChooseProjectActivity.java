/*
 * Shows the project chooser. onCreate sets the status bar colour and layout, and reuses the
 * chooser fragment if one is already attached, otherwise adds a new one. It then binds a fresh
 * presenter to whichever fragment it ends up with.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.ChooseProjectPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.ChooseProjectFragment;

public class ChooseProjectActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChooseProjectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_choose_project);

        // Looking the fragment up first keeps one already restored by the fragment manager from
        // being added a second time to the same container.
        ChooseProjectFragment fragment = (ChooseProjectFragment) getSupportFragmentManager().findFragmentById(R.id.choose_project_list_fragment);
        if (fragment == null) {
            fragment = ChooseProjectFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.choose_project_list_fragment);
        }
        // The presenter is handed the activity and the fragment, and this activity keeps no
        // reference to it.
        ChooseProjectPresenter presenter = new ChooseProjectPresenter(this, fragment);
    }
}
