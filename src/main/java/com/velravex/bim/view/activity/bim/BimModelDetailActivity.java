/*
 * Shows the details of one model. actionStart packs modelId and modelName into the intent, and
 * onCreate reads them back to create BimModelDetailFragment. That fragment is then paired with
 * BimModelDetailPresenter. The screen reuses the activity_document layout and its
 * document_fragment container.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.BimModelDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.BimModelDetailFragment;

public class BimModelDetailActivity extends BaseActivity {

    private BimModelDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);

        // The lookup comes before creation, so on recreation the restored fragment is kept instead
        // of a new one being stacked on top.
        mFragment = (BimModelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);

        // Either value is null if the caller omitted it or passed null. The values are only used
        // when a new fragment is created below.
        String modelId = getIntent().getStringExtra("modelId");
        String modelName = getIntent().getStringExtra("modelName");

        if (mFragment == null) {
            mFragment = BimModelDetailFragment.newInstance(modelId,modelName);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.document_fragment);
        }
        // The presenter is built on every onCreate, including after a recreation that restored the
        // fragment.
        BimModelDetailPresenter mPresenter = new BimModelDetailPresenter(this, mFragment);
    }
    /**
     * 跳转BIM
     */
    public static void actionStart (Context context, String modelId, String modelName) {
        // The extra keys here must match the ones onCreate reads.
        Intent intent = new Intent(context, BimModelDetailActivity.class);
        intent.putExtra("modelId",modelId);
        intent.putExtra("modelName",modelName);
        context.startActivity(intent);
    }

}
