/*
 * Opens the page behind a scanned code. actionStart puts the scanned address into the intent under
 * "qrCodeUrl", and onCreate reads it back. Unless a detail fragment already sits in the container,
 * onCreate gives the address to a new one, then binds a presenter to the fragment.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.CodeDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.CodeDetailFragment;

//扫码跳转界面
public class CodeDetailActivity extends BaseActivity {

    private CodeDetailFragment mFragment;

    public static void actionStart(Context context, String qrCodeUrl) {
        Intent intent = new Intent(context, CodeDetailActivity.class);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);
        // The address is read on each create, but only a newly made fragment receives it. A
        // fragment kept by the fragment manager keeps the address it was created with.
        mFragment = (CodeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);
        String qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
        if (mFragment == null) {
            mFragment = CodeDetailFragment.newInstance(qrCodeUrl);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.document_fragment);
        }
        CodeDetailPresenter presenter = new CodeDetailPresenter(this, mFragment);
    }
}
