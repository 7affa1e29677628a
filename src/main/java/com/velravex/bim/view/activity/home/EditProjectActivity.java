/*
 * Hosts the edit form for one project. actionStart passes the project's projectId, and onCreate
 * hands the id to a new form fragment unless one is already attached, then binds a presenter.
 * onActivityResult feeds a picked photo, the chosen principals and the chosen members back into
 * that fragment.
 */
package com.velravex.bim.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.presenter.home.EditProjectPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.EditProjectFragment;

import java.util.ArrayList;

//编辑项目
public class EditProjectActivity extends BaseActivity {
    //    1.拍照 2.查看总负责人 3.查看项目成员
    private EditProjectFragment mFragment;
    /**
     * Takes an Activity and starts the screen with plain startActivity, so no result comes back to
     * the caller.
     */
    public static void actionStart(Activity activity,String projectId) {
        Intent intent = new Intent(activity, EditProjectActivity.class);
        intent.putExtra("projectId",projectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_edit_project);
        mFragment = (EditProjectFragment) getSupportFragmentManager().findFragmentById(R.id.edit_project_fragment);
        // The id reaches only a newly created fragment; one restored by the fragment manager keeps
        // the id it was made with.
        String projectId = getIntent().getStringExtra("projectId");
        if (mFragment == null) {
            mFragment = EditProjectFragment.newInstance(projectId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),mFragment,R.id.edit_project_fragment);
        }
        EditProjectPresenter presenter = new EditProjectPresenter(this,mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Of the returned image paths only the first is used; for example, ["/x.jpg", "/y.jpg"]
        // sets "/x.jpg". A cancel, an empty list or a missing list changes nothing.
        if (requestCode == IntentConstants.REQUEST_PHOTO_CODE && resultCode == RESULT_OK) {
            ArrayList<String> imagePathList = data.getStringArrayListExtra("data");
            if (imagePathList != null && imagePathList.size() > 0) {
                mFragment.setFilePath(imagePathList.get(0));
            }
        }
        // Each branch checks both its own request code and RESULT_OK, so a result for another
        // request never reaches this setter.
        if (requestCode == IntentConstants.REQUEST_PRINCIPAL && resultCode == RESULT_OK) {
            // If the extra is absent, null is passed on.
            ArrayList chooseList = data.getParcelableArrayListExtra("userList");
            mFragment.setPrincipalList(chooseList);
        }
        if (requestCode == IntentConstants.REQUEST_MEMBER && resultCode == RESULT_OK) {
            // Members arrive under the same "userList" key as principals; only the request code
            // decides which setter receives the list.
            ArrayList chooseList = data.getParcelableArrayListExtra("userList");
            mFragment.setMemberList(chooseList);
        }
    }
}
