/*
 * Shows the document image named by the docUrl extra in DocumentJpgDetailFragment, reusing the
 * document_fragment container layout. The presenter is DocumentDetailPresenter, the same type
 * DocumentDetailActivity pairs with a different fragment. So this fragment must be accepted by
 * that presenter's constructor.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.DocumentDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.DocumentJpgDetailFragment;

public class DocumentJpgDetailActivity extends BaseActivity {

    private DocumentJpgDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);

        // Looking up the container first keeps a restored fragment instead of adding another.
        mFragment = (DocumentJpgDetailFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);

        // Null if the caller passed none. It is only used when a new fragment is created.
        String docUrl = getIntent().getStringExtra("docUrl");

        if (mFragment == null) {
            mFragment = DocumentJpgDetailFragment.newInstance(docUrl);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.document_fragment);
        }
        // The presenter is built on every onCreate, including after recreation.
        DocumentDetailPresenter mPresenter = new DocumentDetailPresenter(this, mFragment);
    }

    /**
     * @param context 需要跳转的Context（例如Activity）
     */
    public static void actionStart(Context context, String docUrl) {
        Intent intent = new Intent(context, DocumentJpgDetailActivity.class);
        intent.putExtra("docUrl", docUrl);
        context.startActivity(intent);
    }

}
