/*
 * Hosts EditPhotoFragment for the task id and photo path taken from the intent, then attaches
 * EditPhotoPresenter. actionStart writes taskId and taskPhotoPath under the same keys onCreate
 * reads back.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.EditPhotoPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.EditPhotoFragment;

public class EditPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_edit_photo);

        // Looking up the container first keeps a restored fragment and its state on recreation.
        EditPhotoFragment fragment = (EditPhotoFragment) getSupportFragmentManager().
                findFragmentById(R.id.edit_photo_fragment);
        Intent intent = getIntent();
        String taskId = intent.getStringExtra("taskId");
        String taskPhotoPath = intent.getStringExtra("taskPhotoPath");

        // Both strings reach only a newly created fragment. If either extra was absent it arrives
        // as null.
        if (fragment == null) {
            fragment = EditPhotoFragment.newInstance(taskId,taskPhotoPath);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),fragment,
                    R.id.edit_photo_fragment);
        }
        // The presenter is created on every onCreate, whether the fragment is new or restored.
        EditPhotoPresenter mPresenter = new EditPhotoPresenter(this, fragment);

    }


    public static void actionStart (Context context, String taskId, String taskPhotoPath) {
        Intent intent = new Intent(context, EditPhotoActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskPhotoPath",taskPhotoPath);
        context.startActivity(intent);
    }

}
