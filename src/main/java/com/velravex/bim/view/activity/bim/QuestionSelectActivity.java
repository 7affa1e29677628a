/*
 * Opens a type selection screen. actionStart passes a selectType string as an extra, and onCreate
 * gives it to a new QuestionSelectTypeFragment when none is in the container. A
 * QuestionSelectTypePresenter is bound each time.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.QuestionSelectTypePresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.QuestionSelectTypeFragment;

public class QuestionSelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_select);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        QuestionSelectTypeFragment mFragment = (QuestionSelectTypeFragment)
                getSupportFragmentManager().findFragmentById(R.id.question_select_fragment);

        // This is null when "selectType" was not supplied. It is used only if a new fragment is
        // built.
        String selectType = getIntent().getStringExtra("selectType");

        if (mFragment == null) {
            mFragment = QuestionSelectTypeFragment.newInstance(selectType);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.question_select_fragment);
        }
        // A presenter is made on every onCreate, whether the fragment is new or was restored.
        new QuestionSelectTypePresenter(this, mFragment);
    }

    public static void actionStart(Context context, String selectType) {
        Intent intent = new Intent(context, QuestionSelectActivity.class);
        // The key must stay "selectType" to match the read in onCreate.
        intent.putExtra("selectType", selectType);
        context.startActivity(intent);
    }
}
