/*
 * Hosts the location-photo selection screen: onCreate places a SelectLocationPhotoFragment in the
 * shared list-layout container and binds it to a SelectLocationPhotoPresenter. actionStart opens
 * the screen for a result under REQUEST_PHOTO_CODE, so the caller can recognise the reply.
 */
package com.velravex.bim.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.presenter.home.SelectLocationPhotoPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.SelectLocationPhotoFragment;

public class SelectLocationPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this,getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_all_project_list_layout);
        SelectLocationPhotoFragment fragment
                = (SelectLocationPhotoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.all_project_list_fragment);
        // A null lookup means no fragment survived from a previous instance, so one is created and
        // added; otherwise the restored one is kept.
        if (fragment == null) {
            fragment = SelectLocationPhotoFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.all_project_list_fragment);
        }
        // The presenter is built on every onCreate, including after recreation, so it always gets
        // the fragment currently attached.
        new SelectLocationPhotoPresenter(this, fragment);
    }
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SelectLocationPhotoActivity.class);
        activity.startActivityForResult(intent, IntentConstants.REQUEST_PHOTO_CODE);
    }
}
