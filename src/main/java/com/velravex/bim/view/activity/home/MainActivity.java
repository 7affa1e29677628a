/*
 * Hosts the home screen and relays results from the screens it starts. onCreate attaches or reuses
 * the main fragment and binds a presenter, and a new intent swaps in a fresh fragment and
 * presenter. The back key needs two presses within two seconds to exit. onActivityResult opens
 * scanned web addresses and posts camera, member and photo results on the default EventBus for
 * whichever subscriber waits for them.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.Constants;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.net.bean.home.JsCameraMessageBean;
import com.velravex.bim.net.bean.home.JsPhotoMessageBean;
import com.velravex.bim.presenter.home.MainPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.AddressListFragment;
import com.velravex.bim.view.fragment.home.MainFragment;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//主页
public class MainActivity extends BaseActivity {

    private AddressListFragment address;
    private MainFragment mFragment;
    /**
     * Milliseconds of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime;//退出时间

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app theme is applied before setContentView, so the layout inflates with it.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_common);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        mFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.common_fragment);
        if (mFragment == null) {
            mFragment = MainFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.common_fragment);

        }
        MainPresenter presenter = new MainPresenter(this, mFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return the new intent. The fragment is then
        // replaced rather than reused, rebuilding the home screen with a new presenter.
        setIntent(intent);
        mFragment = MainFragment.newInstance();
        ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.common_fragment);
        MainPresenter presenter = new MainPresenter(this, mFragment);
    }


    //    退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last hint shows the hint again and restarts the
            // window. For example, with a hint at 10000, a press at 11500 exits, while a press at
            // 12500 shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showShort(getResources().getString(R.string.home_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                // Before exiting, the unread message file for the current project and user is
                // deleted. Its path is UNREAD_MESSAGE_PATH followed by projectId and then userId,
                // with no separator.
                String roomPath = Constants.UNREAD_MESSAGE_PATH + SharedUtil.getInstance(mContext).getString("projectId", "") + SharedUtil.getInstance(mContext).getString("userId", "");
                File file = new File(roomPath);
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
                System.exit(0);
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            //扫码
            case IntentConstants.REQUEST_QRCODE_CODE:
                // This case does not check resultCode. A missing intent or missing extras end it
                // early, result_type 1 carries the decoded text under result_string, type 2 only
                // shows the scan error toast, and any other type does nothing.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Only a web address (http or https) opens the page; an empty or other result opens nothing.
                    String scheme = Uri.parse(result).getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        CodeDetailActivity.actionStart(this, result);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.showShort(getResources().getString(R.string.qr_code_error));
                }
                break;

            case IntentConstants.INTENT_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The event carries no data and is posted only when the capture returned
                    // RESULT_OK.
                    EventBus.getDefault().post(new JsCameraMessageBean());
                }
                break;
            case IntentConstants.REQUEST_MEMBER:
                if (resultCode == RESULT_OK) {
                    // The chosen users are posted as the bare list, so subscribers receive the
                    // event as an ArrayList.
                    ArrayList chooseList = data.getParcelableArrayListExtra("userList");
                    EventBus.getDefault().post(chooseList);
                }
                break;
            case IntentConstants.INTENT_PICTURE:
                // The whole result intent and both codes are passed on, a cancel too, so the
                // subscriber can read the picked photo itself or answer the page with none.
                EventBus.getDefault().post(new JsPhotoMessageBean(data, requestCode, resultCode));
                break;
        }
    }
}
