/*
 * Shows the detail of one question. actionStart puts the question id under the "id" extra.
 * onCreate reads it back and passes it to QuestionDetailFragment.newInstance, then binds a
 * QuestionDetailPresenter to the fragment.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.QuestionDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.QuestionDetailFragment;

public class QuestionDetailActivity extends BaseActivity {
    /**
     * RequiresApi tells lint that this onCreate needs API level 21 or higher.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        // getStringExtra gives null when "id" is absent. The value is used only when a new
        // fragment has to be built below.
        String questionId = getIntent().getStringExtra("id");

        QuestionDetailFragment mFragment =
                (QuestionDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_question_detail);
        if (null == mFragment) {
            // The id reaches the fragment only here, when the container held no fragment yet.
            mFragment = QuestionDetailFragment.newInstance(questionId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.fl_question_detail);
        }

        new QuestionDetailPresenter(this, mFragment);
    }






    public static void actionStart(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // The key "id" must match the key onCreate reads.
        intent.putExtra("id", questionId);
        context.startActivity(intent);
    }
}
