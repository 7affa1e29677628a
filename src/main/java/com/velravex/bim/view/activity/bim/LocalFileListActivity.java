/*
 * Hosts LocalFileListFragment and wires a LocalFileListPresenter to it. onCreate reuses any
 * fragment already in the container. The back key is first handed to BackHandlerHelper so the
 * fragment can react before the activity closes.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.LocalFileListPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.backpressed.BackHandlerHelper;
import com.velravex.bim.view.fragment.bim.LocalFileListFragment;

public class LocalFileListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_list);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        // The lookup by container id returns the fragment restored after recreation, which is then
        // kept instead of adding another.
        LocalFileListFragment mFragment = (LocalFileListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.local_file_list_fragment);
        if (null == mFragment) {
            mFragment = LocalFileListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.local_file_list_fragment);
        }

        // A fresh presenter binds to whichever fragment instance is now in place.
        new LocalFileListPresenter(this, mFragment);
    }

    // 启动入口
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LocalFileListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when no handler reports the press as handled.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }

    }
}
