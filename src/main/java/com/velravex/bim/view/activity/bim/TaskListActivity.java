/*
 * Hosts TaskListFragment with a TaskListPresenter and relays picker results as EventBus messages.
 * A picked album image goes out as a BimTaskAlbumMessageBean holding its path. A successful camera
 * capture goes out as a BimTaskCameraMessageBean with no arguments. Back presses skip the default
 * behaviour and go straight to the fragment's own onBackPressed.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.net.bean.bim.BimTaskAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimTaskCameraMessageBean;
import com.velravex.bim.presenter.bim.TaskListPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.TaskListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TaskListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_task_list);

        TaskListFragment mFragment = (TaskListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.task_fragment);
        if (mFragment == null) {
            mFragment = TaskListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.task_fragment);
        }

        // The presenter is built on every onCreate, for a new or a restored fragment.
        new TaskListPresenter(this, mFragment);

    }


    /**
     * Results arrive at the activity. Posting them on the default EventBus lets registered
     * subscribers react without holding a reference to this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes other than these two constants fall through and are ignored.
        switch (requestCode) {
            case IntentConstants.REQUEST_PHOTO_CODE:
                // 相册requestCode
                if (resultCode == RESULT_OK) {
                    // 添加图片
                    ArrayList<String> resultList = data.getStringArrayListExtra("data");
                    // Only the first path is forwarded. For example, a list of three paths posts
                    // just element 0, and an empty or absent list posts nothing.
                    if (resultList != null && resultList.size() > 0) {
                        // 将消息发送出去
                        EventBus.getDefault().post(new BimTaskAlbumMessageBean(resultList.get(0)));
                    }
                }
                break;
            case IntentConstants.INTENT_CAMERA:
                // 拍照requestCode
                if (resultCode == RESULT_OK) {
                    // The camera message is built without arguments, so it carries no path and
                    // only signals that the capture returned RESULT_OK.
                    EventBus.getDefault().post(new BimTaskCameraMessageBean());
                }

                break;
        }

    }





    // The back key goes up one level of the tree, as the title bar's back does.
    @Override
    public void onBackPressed() {
        ((TaskListFragment) getSupportFragmentManager().findFragmentById(R.id.task_fragment)).onBackPressed();
    }

    // 启动入口
    public static void actionStart(Context context) {
        // Launches the task list with no extras.
        Intent intent = new Intent(context, TaskListActivity.class);
        context.startActivity(intent);
    }
}
