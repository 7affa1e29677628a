/*
 * Hosts the new project form. onCreate attaches or reuses the form fragment and binds a presenter.
 * onActivityResult routes results from the screens the form opens back into the fragment: a picked
 * photo, the chosen principal list and the chosen member list.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.presenter.home.CreateProjectPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.CreateProjectFragment;

import java.util.ArrayList;

//新建项目
public class CreateProjectActivity extends BaseActivity {
    //    1.拍照 2.查看总负责人 3.查看项目成员
    private CreateProjectFragment mFragment;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CreateProjectActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_create_project);
        // Kept in a field because onActivityResult needs it to deliver results.
        mFragment = (CreateProjectFragment) getSupportFragmentManager().findFragmentById(R.id.create_project_fragment);
        if (mFragment == null) {
            mFragment = CreateProjectFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),mFragment,R.id.create_project_fragment);
        }
        CreateProjectPresenter presenter = new CreateProjectPresenter(this,mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the first returned path is used; for example, ["/a.jpg", "/b.jpg"] sets "/a.jpg".
        // An empty or missing list leaves the fragment untouched.
        if (requestCode == IntentConstants.REQUEST_PHOTO_CODE && resultCode == RESULT_OK) {
            ArrayList<String> imagePathList = data.getStringArrayListExtra("data");
            if (imagePathList != null && imagePathList.size() > 0) {
                mFragment.setFilePath(imagePathList.get(0));
            }
        }
        // The three request checks are independent and each needs RESULT_OK, so a cancelled pick
        // changes nothing.
        if (requestCode == IntentConstants.REQUEST_PRINCIPAL && resultCode == RESULT_OK) {
            // If the extra is absent, null is passed to the fragment.
            ArrayList chooseList = data.getParcelableArrayListExtra("userList");
            mFragment.setPrincipalList(chooseList);
        }
        // Members come back under the same "userList" key as principals, so only the request code
        // decides which setter gets the list.
        if (requestCode == IntentConstants.REQUEST_MEMBER && resultCode == RESULT_OK) {
            ArrayList chooseList = data.getParcelableArrayListExtra("userList");
            mFragment.setMemberList(chooseList);
        }
    }


}
