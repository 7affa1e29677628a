/*
 * Edits an existing question's type, specialty, priority and start and end dates, then submits
 * them. newInstance stores the starting values as arguments, initView copies them into fields, and
 * findView shows them. The type, specialty and priority rows open QuestionSelectActivity, and the
 * chosen value comes back over EventBus to onSelectTypeMessage. The dates come from time pickers.
 * The right title-bar button sends the current ids and dates to the presenter, whose callback
 * either closes the host activity or shows a toast. findView reads root and the argument fields,
 * so it depends on initView having run first.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionSettingContract;
import com.velravex.bim.net.bean.bim.SelectTypeMessageBean;
import com.velravex.bim.presenter.bim.QuestionSettingPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.QuestionSelectActivity;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.NewCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：问题修改
 */

public class QuestionSettingFragment extends BaseFragment implements QuestionSettingContract.View, NewCalendar.NewCalendarListener {

    /**
     * Inflated layout kept by initView; every findViewById in findView searches inside it.
     */
    private View root;
    private QuestionSettingPresenter mPresenter;

    private RelativeLayout llQuestionSettingType;
    private RelativeLayout llQuestionSettingMajor;
    private RelativeLayout llQuestionSettingPriority;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
    /**
     * Format used for both dates, with a four-digit year and zero-padded month and day separated
     * by hyphens. The same format is used when showing and when sending.
     */
    private SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tvQuestionSettingType;
    private TextView tvQuestionSettingTypeText;
    private TextView tvQuestionSettingMajor;
    private TextView tvQuestionSettingMajorText;
    private TextView tvQuestionSettingPriority;
    private TextView tvQuestionSettingPriorityText;
    private TitleBar tbQuestionSetting;
    /**
     * These id and date fields are what onRightClick submits. They start from the arguments and
     * are replaced by later picks.
     */
    private String typeId;    //问题类型ID
    private String majorId;   //专业ID
    private String id;   //问题ID
    private String priorityId;  //优先级Id
    private String startDate;   //开始时间
    private String endDate;     //结束时间

    private String typeName;    //问题类型名称
    private String majorName;   //专业名称
    private TextView mLlQuestionSettingBeginTime;
    private RelativeLayout mLlQuestionSettingBeginTimeRel;

    private TextView mLlQuestionSettingEndTime;
    private RelativeLayout mLlQuestionSettingEndTimeRel;

    /**
     * Replaced with a new picker on every click of either date row, so it only ever holds the most
     * recent one.
     */
    private TimePickerView pvTime;
    /**
     * onItemPress clears this and refills it, so it holds at most one day-of-month value.
     */
    private List<Integer> selectDate;
    /**
     * Created once in findView with the time at that moment; both pickers open on it.
     */
    private Calendar calendar;



    @Override
    public void setSuccess() {

        // Called by the presenter after the save succeeds; closing the activity ends the edit
        // screen.
        mActivity.finish();

    }

    @Override
    public void requestError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy. This lets selections
        // posted while QuestionSelectActivity is on top reach onSelectTypeMessage even though this
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bus stops delivering to this instance, so no event reaches views that no
        // longer exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {

        root = inflater.inflate(R.layout.fragment_question_setting, container, false);

        // fragment传值方式
        Bundle bundle = getArguments();
        // Reads the keys written by newInstance; a key that was never put leaves its field null.
        id = bundle.getString("id");
        typeId = bundle.getString("typeId");
        majorId = bundle.getString("majorId");
        typeName = bundle.getString("typeName");
        majorName = bundle.getString("majorName");
        priorityId = bundle.getString("priorityId");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");

        return root;
    }

    @Override
    public void startPresenter() {

        // mPresenter stays null until setPresenter receives a non-null presenter, and then start
        // is skipped.
        if (mPresenter != null) {

            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 创建带参数的实例
     */
    public static QuestionSettingFragment newInstance(String id, String typeId, String typeName, String majorId, String majorName, String priorityId, String startDate, String endDate) {
        // Values go into the arguments Bundle rather than fields, so the platform restores them
        // when it recreates the fragment.
        QuestionSettingFragment questionSettingFragment = new QuestionSettingFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("typeId", typeId);
        bundle.putString("typeName", typeName);
        bundle.putString("majorId", majorId);
        bundle.putString("majorName", majorName);
        bundle.putString("priorityId", priorityId);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);

        questionSettingFragment.setArguments(bundle);

        return questionSettingFragment;
    }

    @Override
    protected void initEvent() {

        tbQuestionSetting.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The argument order differs from newInstance: majorId comes before typeId here.
                // The values sent are the latest picks, or the original arguments where nothing
                // was changed.
                mPresenter.settingProblem(id, majorId, typeId, priorityId, startDate, endDate);
            }
        });

        llQuestionSettingMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key passed here comes back as the message type, and onSelectTypeMessage uses
                // it to decide which field to update.
                QuestionSelectActivity.actionStart(mActivity, "major");
            }
        });

        llQuestionSettingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSelectActivity.actionStart(mActivity, "type");
            }
        });

        llQuestionSettingPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSelectActivity.actionStart(mActivity, "priority");
            }
        });

        //开始时间
        mLlQuestionSettingBeginTimeRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器
                pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选中事件回调
                        startDate = originalDateFormat.format(date);
                        mLlQuestionSettingBeginTime.setText(startDate);

                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .setContentTextSize(14)
                        .build();
                // The picker opens at the time findView ran, not at the current startDate.
                pvTime.setDate(calendar);
                pvTime.show();
            }
        });

        //结束时间
        mLlQuestionSettingEndTimeRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the begin row, but the choice goes to endDate and the
                // end-time row.
                pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选中事件回调

                        endDate = originalDateFormat.format(date);
                        mLlQuestionSettingEndTime.setText(endDate);

                    }

                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .setContentTextSize(14)
                        .build();
                pvTime.setDate(calendar);
                pvTime.show();
            }
        });


    }

    @Override
    protected void findView() {

        llQuestionSettingType = root.findViewById(R.id.ll_question_setting_type);
        tvQuestionSettingType = root.findViewById(R.id.tv_question_setting_type);
        tvQuestionSettingTypeText = root.findViewById(R.id.tv_question_setting_type_text);
        tbQuestionSetting = root.findViewById(R.id.tb_question_setting);
        llQuestionSettingMajor = root.findViewById(R.id.ll_question_setting_major);
        tvQuestionSettingMajor = root.findViewById(R.id.tv_question_setting_major);

        tvQuestionSettingMajorText = root.findViewById(R.id.tv_question_setting_major_text);

        llQuestionSettingPriority = root.findViewById(R.id.ll_question_setting_priority);
        tvQuestionSettingPriority = root.findViewById(R.id.tv_question_setting_priority);
        tvQuestionSettingPriorityText = root.findViewById(R.id.tv_question_setting_priority_text);
        // These are created here, so onItemPress and the date pickers need findView to have run
        // first.
        selectDate = new ArrayList<>();
        calendar = Calendar.getInstance();

        mLlQuestionSettingBeginTimeRel = root.findViewById(R.id.ll_question_setting_beginTime_rel);
        mLlQuestionSettingBeginTime = root.findViewById(R.id.ll_question_setting_beginTime);
        mLlQuestionSettingEndTime = root.findViewById(R.id.ll_question_setting_endTime);
        mLlQuestionSettingEndTimeRel = root.findViewById(R.id.ll_question_setting_endTime_rel);

        // Type and specialty arrive with display names, so they are shown directly. Priority
        // arrives only as an id and is mapped below.
        tvQuestionSettingType.setText(typeName);

        tvQuestionSettingMajor.setText(majorName);


        mLlQuestionSettingBeginTime.setText(startDate);


        mLlQuestionSettingEndTime.setText(endDate);


        // Requires priorityId to be non-null because equals is called on it. "3", "2" and "1" map
        // to fixed labels, so for example "2" shows 中等. Any other id shows an empty label.
        if (priorityId.equals("3")) {
            tvQuestionSettingPriority.setText("紧急");
        } else if (priorityId.equals("2")) {
            tvQuestionSettingPriority.setText("中等");
        } else if (priorityId.equals("1")) {
            tvQuestionSettingPriority.setText("暂缓");
        } else {
            tvQuestionSettingPriority.setText("");
        }


    }


    @Override
    public void setPresenter(QuestionSettingPresenter presenter) {
        if (presenter != null) {

            this.mPresenter = presenter;
        }
    }

    @Override
    public void onItemLongPress(Date date) {

    }

    @Override
    public void onItemPress(Date date) {

        // Date.getDate returns the day of the month, so pressing the fifth leaves selectDate
        // holding only 5.
        selectDate.clear();
        selectDate.add(date.getDate());

        // Changes endDate, which onRightClick will send, but does not update the end-time text.
        endDate = originalDateFormat.format(date);

    }

    /**
     * The MAIN thread mode makes the bus call this on the UI thread, so the setText calls below
     * are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTypeMessage(SelectTypeMessageBean bean) {
        // The strings match those passed to QuestionSelectActivity.actionStart; any other type
        // changes nothing. Each pick replaces both the stored id and its label. The id is what
        // onRightClick sends, and the label is only shown.
        switch (bean.getType()) {
            case "type":
                typeId = bean.getId();
                tvQuestionSettingType.setText(bean.getDisplayName());
                break;
            case "major":
                majorId = bean.getId();
                tvQuestionSettingMajor.setText(bean.getDisplayName());
                break;
            case "priority":
                priorityId = bean.getId();
                tvQuestionSettingPriority.setText(bean.getDisplayName());
                break;
            default:
                break;
        }
    }

}
