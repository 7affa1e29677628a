/*
 * Hosts DocumentEditFragment for a document given by the name and url extras, and attaches
 * DocumentEditPresenter. actionStart writes the two extras under the keys onCreate reads, so those
 * keys must stay in step.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.DocumentEditPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.DocumentEditFragment;

public class DocumentEditActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);

        Intent intent = getIntent();
        // Either value is null if the caller did not supply it.
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("url");

        // Because an existing fragment is reused, name and url are not applied again when the
        // activity is recreated.
        DocumentEditFragment fragment = (DocumentEditFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);

        if (fragment == null) {
            fragment = DocumentEditFragment.newInstance(name,url);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.document_fragment);
        }
        // The presenter is created on every onCreate, whether the fragment is new or restored.
        DocumentEditPresenter mPresenter = new DocumentEditPresenter(this, fragment);
    }

    public static void actionStart (Context context, String name, String url) {
        Intent intent = new Intent(context, DocumentEditActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
