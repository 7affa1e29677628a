/*
 * Hosts DocumentFragment in normal mode or, when isChooseFile is true, in a file-choosing mode
 * selected by actionStart. When a photo picker returns REQUEST_PHOTO_CODE with RESULT_OK, the
 * first picked path goes to the fragment through setFilePath. Any other request code is ignored.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.presenter.bim.DocumentPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.DocumentFragment;

import java.util.ArrayList;

public class DocumentActivity extends BaseActivity {

    /**
     * Kept so onActivityResult can pass the picked path to the fragment.
     */
    private DocumentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_document);
        mFragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.id.document_fragment);
        // Defaults to false when the extra is missing.
        boolean isChooseFile = getIntent().getBooleanExtra("isChooseFile", false);
        // The flag only reaches a freshly created fragment. A restored fragment keeps its earlier
        // state.
        if (mFragment == null) {
            mFragment = DocumentFragment.newInstance(isChooseFile);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.document_fragment);
        }
        DocumentPresenter mPresenter = new DocumentPresenter(this, mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No EventBus is used here. The path is handed to the fragment directly.
        if (requestCode == IntentConstants.REQUEST_PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mPhotoList = data.getStringArrayListExtra("data");
                // A list such as ["/a.jpg", "/b.jpg"] passes only "/a.jpg". An empty or null list
                // changes nothing.
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    mFragment.setFilePath(mPhotoList.get(0));
                }
            }
        }
    }

    /**
     * @param context      需要跳转的Context（例如Activity）
     * @param isChooseFile 是否为选择文件
     */
    public static void actionStart(Context context, boolean isChooseFile) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("isChooseFile", isChooseFile);
        context.startActivity(intent);
    }

}
