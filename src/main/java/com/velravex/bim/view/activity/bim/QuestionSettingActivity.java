/*
 * Opens the question settings screen with eight string fields carried as intent extras: id, type
 * id and name, major id and name, priority id, start date and end date. actionStart writes them,
 * and onCreate reads them back under the same keys. When the container holds no fragment, onCreate
 * passes them in order to QuestionSettingFragment.newInstance, then binds a
 * QuestionSettingPresenter.
 */
package com.velravex.bim.view.activity.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.bim.QuestionSettingPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.bim.QuestionSettingFragment;

// 问题设置界面
public class QuestionSettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_setting);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));

        // Any extra missing from the intent comes back as null and is passed on unchanged.
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String typeId = intent.getStringExtra("typeId");
        String typeName = intent.getStringExtra("typeName");
        String majorId = intent.getStringExtra("majorId");
        String majorName = intent.getStringExtra("majorName");
        String priorityId = intent.getStringExtra("priorityId");
        String startDate = intent.getStringExtra("startDate");
        String endDate = intent.getStringExtra("endDate");

        QuestionSettingFragment mFragment = (QuestionSettingFragment) getSupportFragmentManager().findFragmentById(R.id.question_setting_fragment);

        if (null == mFragment) {
            // The argument order must match newInstance's parameter order. All eight are Strings,
            // so a swapped pair would still compile.
            mFragment = QuestionSettingFragment.newInstance(id, typeId, typeName, majorId,
                    majorName, priorityId, startDate, endDate);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.question_setting_fragment);
        }
        // The presenter is constructed on every onCreate, also for a restored fragment that
        // skipped the block above.
        new QuestionSettingPresenter(this, mFragment);
    }

    // 跳转方法
    public static void actionStart(Context context, String id, String typeId, String typeName,
                                   String majorId, String majorName, String priority, String startDate, String endDate) {
        Intent intent = new Intent(context, QuestionSettingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("majorId", majorId);
        intent.putExtra("majorName", majorName);
        // The parameter is named priority but is stored under "priorityId", the key onCreate
        // reads.
        intent.putExtra("priorityId", priority);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        context.startActivity(intent);
    }
}
