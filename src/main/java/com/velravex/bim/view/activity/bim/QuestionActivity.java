/*
 * Hosts QuestionFragment in the fl_question container and binds a QuestionPresenter to it each
 * time the activity is created. actionStart launches it with no extras.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.QuestionPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.QuestionFragment;

// 问题主界面
public class QuestionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        // A fragment already found under fl_question is kept, so recreation does not add a second
        // copy.
        QuestionFragment mFragment =
                (QuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fl_question);
        if (null == mFragment) {

            mFragment = QuestionFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.fl_question);
        }
        // The presenter is created on every onCreate, for a new or a restored fragment alike.
        new QuestionPresenter(this, mFragment);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, QuestionActivity.class);
        context.startActivity(intent);
    }
}
