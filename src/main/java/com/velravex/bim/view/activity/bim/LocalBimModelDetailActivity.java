/*
 * Hosts LocalBimModelDetailFragment for a local model given by a name and the integer
 * localBimModelIoc, then attaches LocalBimModelDetailPresenter. actionStart stores both values.
 * onCreate reads them back and passes them on only when the container holds no fragment yet.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.LocalBimModelDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.LocalBimModelDetailFragment;

public class LocalBimModelDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_bim_model_detail);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        LocalBimModelDetailFragment fragment = (LocalBimModelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.local_bim_model_detail_fragment);

        // Null when the caller did not supply it.
        String localBimModelName = getIntent().getStringExtra("localBimModelName");
        // A missing extra reads as 0, so a caller that omits it looks the same as one that passes
        // 0.
        int localBimModelIoc = getIntent().getIntExtra("localBimModelIoc",0);

        // A restored fragment keeps its earlier state, and the values read above go unused.
        if (fragment == null) {
            fragment = LocalBimModelDetailFragment.newInstance(localBimModelName,localBimModelIoc);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.local_bim_model_detail_fragment);
        }
        // The presenter is built on every onCreate, including after recreation.
        LocalBimModelDetailPresenter mPresenter = new LocalBimModelDetailPresenter(this, fragment);

    }
    /**
     * 跳转BIM
     *
     */
    public static void actionStart (Context context,String localBimModelName,int localBimModelIoc) {
        // The keys written here must match the ones onCreate reads.
        Intent intent = new Intent(context, LocalBimModelDetailActivity.class);
        intent.putExtra("localBimModelName", localBimModelName);
        intent.putExtra("localBimModelIoc", localBimModelIoc);
        context.startActivity(intent);
    }

}
