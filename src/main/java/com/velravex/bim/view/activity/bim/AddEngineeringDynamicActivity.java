/*
 * Hosts AddEngineeringDynamicFragment, pairs it with AddEngineeringDynamicPresenter and relays the
 * results of screens started for a result. onCreate reuses a fragment already in the
 * bim_model_fragment container, for example after recreation, or adds a new one. onActivityResult
 * posts a picked photo or a camera return as EventBus events. A chosen model goes straight to the
 * fragment through setModel.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.net.bean.bim.BimDynamicAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimDynamicCameraMessageBean;
import com.velravex.bim.presenter.bim.AddEngineeringDynamicPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.AddEngineeringDynamicFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddEngineeringDynamicActivity extends BaseActivity {

    /**
     * Kept so onActivityResult can hand a chosen model to the fragment.
     */
    private AddEngineeringDynamicFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_bim_model);

        // Looking up the container first avoids adding a second fragment when the system restores
        // the activity together with its fragment.
        mFragment = (AddEngineeringDynamicFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bim_model_fragment);

        if (mFragment == null) {
            mFragment = AddEngineeringDynamicFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.bim_model_fragment);
        }
        // The presenter is built on every onCreate, whether the fragment was just created or
        // restored.
        AddEngineeringDynamicPresenter mPresenter = new AddEngineeringDynamicPresenter(this, mFragment);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case IntentConstants.REQUEST_PHOTO_CODE:
                if (resultCode == RESULT_OK) {
                    // Only the first returned path is posted, so a list such as ["/a.jpg",
                    // "/b.jpg"] posts "/a.jpg". A null or empty list posts nothing.
                    ArrayList<String> mPhotoList = data.getStringArrayListExtra("data");
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        EventBus.getDefault().post(new BimDynamicAlbumMessageBean(mPhotoList.get(0)));
                    }
                }
                break;
            // 4 is the request code BimModelActivity.actionStart passes to startActivityForResult.
            // The result carries the modelId and modelName extras read here.
            case 4:
                if (resultCode == RESULT_OK) {
                    String modelId = data.getStringExtra("modelId");
                    String modelName = data.getStringExtra("modelName");
                    mFragment.setModel(modelId, modelName);
                }
                break;
            case IntentConstants.INTENT_CAMERA:
                if (resultCode == RESULT_OK) {
                    // This event has no payload. It only marks that the camera returned RESULT_OK.
                    EventBus.getDefault().post(new BimDynamicCameraMessageBean());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen with startActivity, so no result comes back to the caller.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AddEngineeringDynamicActivity.class);
        context.startActivity(intent);
    }

}
