/*
 * Opens the photo editing screen for the image path that actionStart passes under
 * "questionPhotoPath". onCreate hands that path to a new QuestionEditPhotoFragment when the
 * container is empty, then binds a QuestionEditPhotoPresenter.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.QuestionEditPhotoPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.QuestionEditPhotoFragment;

public class QuestionEditPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_edit_photo);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        QuestionEditPhotoFragment mFragment =
                (QuestionEditPhotoFragment)getSupportFragmentManager().findFragmentById(R.id.question_edit_photo_fragment);

        // The path is read before the fragment check but used only when a new fragment is created.
        // It is null if the extra is absent.
        String resultPath = getIntent().getStringExtra("questionPhotoPath");
        if (mFragment == null) {
            mFragment = QuestionEditPhotoFragment.newInstance(resultPath);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.question_edit_photo_fragment);
        }

        // The presenter is rebuilt on every onCreate, also for a restored fragment.
        new QuestionEditPhotoPresenter(this,mFragment);
    }



    // 跳转方法
    public static void actionStart(Context context, String resultPath) {
        Intent intent = new Intent(context, QuestionEditPhotoActivity.class);
        // "questionPhotoPath" must match the key onCreate reads.
        intent.putExtra("questionPhotoPath", resultPath);
        context.startActivity(intent);
    }
}
