/*
 * Hosts CreateQuestionFragment and relays the results of the screens it starts. A picked photo and
 * a camera capture become EventBus events, while a chosen member list goes straight to the
 * fragment through setMemberList. onCreate reuses a fragment restored in fl_create_question or
 * adds a new one built with an empty string, then creates CreateQuestionPresenter.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.net.bean.bim.BimQuestionAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimQuestionCameraMessageBean;
import com.velravex.bim.presenter.bim.CreateQuestionPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.CreateQuestionFragment;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class CreateQuestionActivity extends BaseActivity {

    /**
     * Held so onActivityResult can deliver the member list directly.
     */
    private CreateQuestionFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_create_question);
        // Looking up the container first avoids adding a second fragment after recreation.
        mFragment = (CreateQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fl_create_question);
        if (mFragment == null) {
            mFragment = CreateQuestionFragment.newInstance("");
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.fl_create_question);

        }
        CreateQuestionPresenter mPresenter = new CreateQuestionPresenter(this, mFragment);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case IntentConstants.REQUEST_PHOTO_CODE:
                if (resultCode == RESULT_OK) {
                    // Only the first returned path is posted. A null or empty list posts nothing.
                    ArrayList<String> mPhotoList = data.getStringArrayListExtra("data");
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        EventBus.getDefault().post(new BimQuestionAlbumMessageBean(mPhotoList.get(0)));
                    }
                }
                break;
            // Members are not sent over the EventBus. The userList extra goes straight to the
            // fragment held in mFragment.
            case IntentConstants.REQUEST_MEMBER:
                if (resultCode == RESULT_OK) {
                    // The list is raw-typed, so the type of its elements is not checked here.
                    ArrayList mUserList = data.getParcelableArrayListExtra("userList");
                    mFragment.setMemberList(mUserList);
                }
                break;
            case IntentConstants.INTENT_CAMERA:
                if (resultCode == RESULT_OK) {
                    // An empty event that marks only a successful camera return.
                    EventBus.getDefault().post(new BimQuestionCameraMessageBean());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts without a result and passes no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CreateQuestionActivity.class);
        context.startActivity(intent);
    }

}
