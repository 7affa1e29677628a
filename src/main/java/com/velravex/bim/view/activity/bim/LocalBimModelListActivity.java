/*
 * Hosts one LocalBimModelListFragment in the activity's container and binds a new
 * LocalBimModelListPresenter to it each time onCreate runs. If the fragment manager already holds
 * a fragment in that container, as after a configuration change, that fragment is kept. Back
 * presses go to BackHandlerHelper first, and the activity only closes when nothing there takes
 * them.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.LocalBimModelListPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.backpressed.BackHandlerHelper;
import com.velravex.bim.view.fragment.bim.LocalBimModelListFragment;

// 离线模型list
public class LocalBimModelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_bim_model);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        // The lookup by container id picks up a restored fragment, so recreation does not add a
        // second copy on top of it.
        LocalBimModelListFragment mFragment =  (LocalBimModelListFragment)
                getSupportFragmentManager().findFragmentById(R.id.local_bim_model_list_fragment);

        // A fragment is created and added only when the container is empty.
        if (mFragment == null) {
            mFragment = LocalBimModelListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.local_bim_model_list_fragment);
        }
        // 设置presenter
        new LocalBimModelListPresenter(this, mFragment);
    }


    // 启动入口
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LocalBimModelListActivity.class);
        context.startActivity(intent);
    }

    // The back key goes to the fragment first (backFolder), as in LocalFileListActivity.
    @Override
    public void onBackPressed() {
        // When handleBackPress returns false, nothing consumed the press, and the default back
        // behaviour runs.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
