/*
 * Opens a document view. actionStart packs baseUrl, docUrl and docName into the intent, and
 * onCreate reads them back to create DocumentDetailFragment in the document_fragment container.
 * That fragment is then paired with DocumentDetailPresenter.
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
import com.velravex.bim.view.fragment.bim.DocumentDetailFragment;

public class DocumentDetailActivity extends BaseActivity {

    private DocumentDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);

        // Checked first so a restored fragment is reused rather than duplicated.
        mFragment = (DocumentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);

        // Each value is null when the caller omitted it or passed null. They only matter if a new
        // fragment is created below.
        String baseUrl = getIntent().getStringExtra("baseUrl");
        String docUrl = getIntent().getStringExtra("docUrl");
        String docName = getIntent().getStringExtra("docName");

        if (mFragment == null) {
            mFragment = DocumentDetailFragment.newInstance(baseUrl, docUrl, docName);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.document_fragment);
        }
        // The presenter is built on every onCreate, including after recreation.
        DocumentDetailPresenter mPresenter = new DocumentDetailPresenter(this, mFragment);
    }

    /**
     * @param context 需要跳转的Context（例如Activity）
     */
    public static void actionStart(Context context, String baseUrl, String docUrl, String docName) {
        // The three keys written here must match the ones onCreate reads.
        Intent intent = new Intent(context, DocumentDetailActivity.class);
        intent.putExtra("baseUrl", baseUrl);
        intent.putExtra("docUrl", docUrl);
        intent.putExtra("docName", docName);
        context.startActivity(intent);
    }

}
