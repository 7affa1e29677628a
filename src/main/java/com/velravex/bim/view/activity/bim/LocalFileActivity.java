/*
 * Shows LocalFileFragment in the activity_local_file layout and binds a LocalFilePresenter to it.
 * A fragment the fragment manager already holds is reused. Unlike the list screens, back presses
 * are not routed to the fragment.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.LocalFilePresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.LocalFileFragment;

public class LocalFileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        setContentView(R.layout.activity_local_file);

        // Finding an existing fragment by container id keeps a restored one, so recreation does
        // not stack a duplicate.
        LocalFileFragment mFragment = (LocalFileFragment) getSupportFragmentManager().findFragmentById(R.id.local_file_fragment);
        if (null == mFragment) {
            mFragment = LocalFileFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.local_file_fragment);
        }

        // The presenter is rebuilt on every onCreate, whether the fragment is new or restored.
        new LocalFilePresenter(this, mFragment);
    }

    // 跳转方法
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LocalFileActivity.class);
        context.startActivity(intent);
    }
}
