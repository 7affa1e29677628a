/*
 * Runs the form for creating a question, gathering a title, content, type, major, priority,
 * progress, dates, one voice recording, photos, documents and discussion members, then handing
 * them all to CreateQuestionPresenter in one send call. Selections made on other screens come back
 * as EventBus messages handled by the @Subscribe methods, and presenter results come back through
 * the CreateQuestionContract.View callbacks. findView calls mPresenter.getUser(), so setPresenter
 * must run before it, and initEvent uses the views that findView assigns. The photo path runs
 * camera or album, then QuestionEditPhotoActivity, then onCompressPic, then presenter compression,
 * and finally compressPicSuccess, which appends to imageList.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.contract.bim.CreateQuestionContract;
import com.velravex.bim.net.bean.bim.BimQuestionAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimQuestionCameraMessageBean;
import com.velravex.bim.net.bean.bim.BimQuestionEditPhotoMessageBean;
import com.velravex.bim.net.bean.bim.DocMessageBean;
import com.velravex.bim.net.bean.bim.SelectTypeMessageBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.bim.CreateQuestionPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.DocumentActivity;
import com.velravex.bim.view.activity.bim.QuestionEditPhotoActivity;
import com.velravex.bim.view.activity.bim.QuestionSelectActivity;
import com.velravex.bim.view.activity.home.MemberSelectActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.adapter.bim.CreateQuestionImageAdapter;
import com.velravex.bim.view.adapter.bim.QuestionCreateAccessoryAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;
import com.velravex.bim.view.widget.VoiceButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the contract View for the presenter and as the click listener for both the photo and the
 * document adapters, so the presenter and both adapters call back into this one instance.
 */
public class CreateQuestionFragment extends BaseFragment implements CreateQuestionContract.View, CreateQuestionImageAdapter.OnItemClickListener, QuestionCreateAccessoryAdapter.OnItemClickListener {
    private RelativeLayout rlCreateQuestionAccessory;
    private LinearLayout llPopPanel;
    private TextView tvCreateQuestionPriorityText;
    private ImageButton ibCreateQuestionVoiceDelete;
    private TextView tvPopCancel;
    private TextView tvCreateQuestionProgress;
    private RelativeLayout rlCreateQuestionVoice;
    private TextView tvPopCamera;
    private ImageView ivCreateQuestionVoiceIcon1;
    private TextView tvCreateQuestionTitleText;
    private TextView tvCreateQuestionDuration;
    private RelativeLayout rlCreateQuestionProgress;
    private View cameraPopWindowView;
    private ImageButton ibCreateQuestionTakePhoto;
    private RelativeLayout rlCreateQuestionDiscussionGroup;
    private View voicePopWindowView;
    private RelativeLayout rlCreateQuestionMajor;
    private RelativeLayout llCreateQuestionVoice;
    private RelativeLayout rlCreateQuestionDeadline;
    private View vCreateQuestionLine9;
    private TextView tvCreateQuestionMajor;
    private View vCreateQuestionLine8;
    private RelativeLayout rlCreateQuestionVoicePanel;
    private View vCreateQuestionLine7;
    private View vCreateQuestionLine6;
    private TextView tvCreateQuestionPriority;
    private View vCreateQuestionLine5;
    private View vCreateQuestionLine4;
    private ImageButton ibCreateQuestionVoice;
    private TextView tvCreateQuestionTime;
    private TextView tvCreateQuestionDiscussionGroup;
    private TextView tvCreateQuestionDiscussionGroupText;
    private View volumePopWindowView;
    private TextView tvCreateQuestionAccessoryText;
    private TextView tvCreateQuestionType;
    private TextView tvCreateQuestionEndTime;
    private TextView tvCreateQuestionDeadline;
    private ImageView ibCreateQuestionBeginTimeArrow;
    private ImageView ibCreateQuestionProgressArrow;
    private TextView tvCreateQuestionDeadlineText;
    private ImageView audioWindowIcon;
    private TitleBar tbCreateQuestion;
    private ImageView ibCreateQuestionEndTimeArrow;
    private TextView tvCreateQuestionContentText;
    private TextView tvCreateQuestionAccessory;
    private TextView tvCreateQuestionPhotoText;
    private TextView tvPopPic;
    private Button btnCreateQuestionSend;
    private TextView tvCreateQuestionTypeText;
    private RelativeLayout rlCreateQuestionPhoto;
    private ImageView ibCreateQuestionAccessoryArrow;
    private RelativeLayout rlCreateQuestionType;
    private TextView tvCreateQuestionProgressText;
    private TextView tvCreateQuestionEndTimeText;
    private View vCreateQuestionLine3;
    private View vCreateQuestionLine2;
    private TextView tvCreateQuestionBeginTime;
    private View vCreateQuestionLine1;
    private TextView tvCreateQuestionPhotoCount;
    private TextView tvCreateQuestionMajorText;
    private TextView tvCreateQuestionVoiceText;
    private RelativeLayout rlCreateQuestionPriority;
    private RecyclerView rvCreateQuestionTypeAccessory;
    private RelativeLayout rlCreateQuestionEndTime;
    private EditText etCreateQuestionContent;
    private RelativeLayout rlCreateQuestionBeginTime;
    private ImageView ibCreateQuestionDeadlineArrow;
    private EditText etCreateQuestionTitle;
    private ImageView ibCreateQuestionArrow;
    private View root;
    private CustomPopWindow voicePopWidow;
    private RecyclerView rvCreateQuestionPhoto;
    private CustomPopWindow volumePopWidow;
    private ImageView ibCreateQuestionPriorityArrow;
    private ImageView ibCreateQuestionTypeArrow;
    private CustomPopWindow cameraPopWidow;
    private ImageView ibCreateQuestionMajorArrow;
    private VoiceButton vbCreateQuestionVoice;
    private CreateQuestionPresenter mPresenter;
    private TextView tvCreateQuestionBeginTimeText;

    /**
     * Screen width in pixels, read once in findView and used only to size the camera popup.
     */
    private int windowWidth;

    /**
     * Compressed photo file paths in the order they were added; this same list object is passed to
     * the image adapter and to sendCreateQuestion.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Stays null until findView creates it, so onDocMessage must not run before the view is built.
     */
    private List<DocMessageBean> docList;
    private CreateQuestionImageAdapter imageAdapter;
    private QuestionCreateAccessoryAdapter questionCreateAccessoryAdapter;
    private Uri imageUri;
    /**
     * Formats picker dates as a four-digit year, two-digit month and two-digit day joined by
     * dashes; no time part is kept.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both dates stay null until a picker is confirmed, and send does not check them, so null can
     * reach sendCreateQuestion.
     */
    private String beginDate;
    private String endDate;
    /**
     * The ids are set only by onSelectTypeMessage; the type, major and progress ids are required
     * by send, but priorityId is not.
     */
    private String typeId;
    private String majorId;
    private String priorityId;
    /**
     * Members passed to MemberSelectActivity and to send; it is cleared and refilled in place and
     * never replaced.
     */
    private List<ProjectManagerBean> newMemberList = new ArrayList<>();
    /**
     * An empty string means no recording; onResume, stopVoice and the delete button each switch
     * the voice panel layout on this value.
     */
    private String voicePath = "";
    /**
     * Rebuilt on every begin or end date tap, so it holds only the most recent picker.
     */
    private TimePickerView pvTime;
    /**
     * Captured once in findView; both pickers open on that moment rather than the current time.
     */
    private Calendar calendar;
    /**
     * Generated once per findView and sent with the question, so repeated sends from one view
     * reuse the same id.
     */
    private String questionId;
    /**
     * Wall-clock milliseconds bracketing the press-and-hold; their difference is both the duration
     * sent and the duration displayed.
     */
    private long voiceBeginTime = 0;
    private long voiceEndTime = 0;
    /**
     * Holds the id chosen for progress, not its display name; send requires it.
     */
    private String progress;
    /**
     * Rebuilt on every press so each recording starts a fresh looping animation.
     */
    private AnimationDrawable voiceAnimationDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers are registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflated without attaching to the container; findView looks up every form view inside this
     * root.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_create_question_layout, container, false);
        return root;
    }

    /**
     * Does nothing when no presenter has been set yet.
     */
    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Restores the voice row on return: with no recording, the play panel is hidden, delete is
     * removed and the mic button gets margin x40; with one, both show and the margin grows to x124
     * to leave room. The same branch appears in stopVoice and the delete listener, so a layout
     * change must be made in all three.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(voicePath)) {
            rlCreateQuestionVoicePanel.setVisibility(View.INVISIBLE);
            ibCreateQuestionVoiceDelete.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x40), layoutParams.bottomMargin);
            ibCreateQuestionVoice.setLayoutParams(layoutParams);
        } else {
            ibCreateQuestionVoiceDelete.setVisibility(View.VISIBLE);
            rlCreateQuestionVoicePanel.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x124), layoutParams.bottomMargin);
            ibCreateQuestionVoice.setLayoutParams(layoutParams);
        }
    }

    /**
     * The project id is stored in the arguments under the key "pid".
     */
    public static CreateQuestionFragment newInstance(String pid) {
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        CreateQuestionFragment fragment = new CreateQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wires every control; all listeners read fields assigned in findView, so this must run after
     * it.
     */
    @Override
    protected void initEvent() {
        tbCreateQuestion.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button closes the host activity rather than popping this
                // fragment.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        //play the recorded voice
        rlCreateQuestionVoicePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays whatever voicePath holds at tap time; the panel is visible only when a
                // recording exists.
                mPresenter.playVoice(voicePath);
            }
        });
        //delete the recorded voice
        ibCreateQuestionVoiceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both timestamps are cleared too, so a later send passes a duration of 0 along
                // with the empty path.
                voicePath = "";
                voiceBeginTime = 0;
                voiceEndTime = 0;
                if (TextUtils.isEmpty(voicePath)) {
                    rlCreateQuestionVoicePanel.setVisibility(View.INVISIBLE);
                    ibCreateQuestionVoiceDelete.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x40), layoutParams.bottomMargin);
                    ibCreateQuestionVoice.setLayoutParams(layoutParams);
                } else {
                    ibCreateQuestionVoiceDelete.setVisibility(View.VISIBLE);
                    rlCreateQuestionVoicePanel.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x124), layoutParams.bottomMargin);
                    ibCreateQuestionVoice.setLayoutParams(layoutParams);
                }

                // Clears the seconds label that stopVoice wrote.
                tvCreateQuestionDuration.setText("");
            }
        });
        //select discussion group members
        rlCreateQuestionDiscussionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current member list so the selection screen starts from what is
                // already chosen.
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_MEMBER, newMemberList);
            }
        });
        //send the question
        btnCreateQuestionSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and stops; priority,
                // dates, voice, photos, documents and members are optional.
                if (TextUtils.isEmpty(etCreateQuestionTitle.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u6807\u9898");
                    return;
                }
                if (TextUtils.isEmpty(etCreateQuestionContent.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u5185\u5bb9");
                    return;
                }
                // Both the text view and the stored id must be non-empty for this choice to pass.
                if (TextUtils.isEmpty(tvCreateQuestionTypeText.getText().toString().trim()) || TextUtils.isEmpty(typeId)) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u7c7b\u578b");
                    return;
                }
                if (TextUtils.isEmpty(tvCreateQuestionMajor.getText().toString().trim()) || TextUtils.isEmpty(majorId)) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e13\u4e1a");
                    return;
                }

                if (TextUtils.isEmpty(tvCreateQuestionProgressText.getText().toString().trim()) || TextUtils.isEmpty(progress)) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8fdb\u5ea6");
                    return;
                }

                // The voice duration is sent in milliseconds, not seconds: a press from 1000 to
                // 4500 ms sends 3500, and with no recording it sends 0.
                mPresenter.sendCreateQuestion(etCreateQuestionTitle.getText().toString().trim(), typeId, majorId, priorityId, beginDate, endDate, etCreateQuestionContent.getText().toString().trim(), progress, (int) (voiceEndTime - voiceBeginTime), voicePath, newMemberList, docList, imageList, questionId);


            }
        });
        //camera popup
        tvPopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the chooser first so it is not left over the next screen.
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // The album result returns as a BimQuestionAlbumMessageBean handled by
                // onAlbumFinish.
                SelectLocationPhotoActivity.actionStart(mActivity);
            }
        });
        tvPopCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // On grant the presenter calls requestCameraPermissionSuccess, which opens the
                // camera.
                mPresenter.requestCameraPermission(CreateQuestionFragment.this);
            }
        });
        // Cancel only dismisses; nothing else changes.
        tvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
            }
        });
        ibCreateQuestionTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on every tap around the same cameraPopWindowView. The width
                // divides before multiplying, so 1080 gives 1080/5*4 = 864, and 1083 also gives
                // 216*4 = 864.
                cameraPopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(cameraPopWindowView)
                        .setFocusable(true)//whether the popup takes focus
                        .setOutsideTouchable(false)//whether touching outside the PopupWindow dismisses it
                        .enableBackgroundDark(true)
                        .setAnimationStyle(R.style.PopupAnimationBottom)
                        .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        });
        ibCreateQuestionVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens nothing directly; the recording popup appears only when the presenter
                // reports the grant through requestAudioPermissionSuccess.
                mPresenter.requestAudioPermission(CreateQuestionFragment.this);
            }
        });
        //voice dialog touch listener
        vbCreateQuestionVoice.setVoiceButtonOnTouchListener(new VoiceButton.VoiceButtonOnTouchListener() {
            @Override
            public void onActionDown(MotionEvent event) {
                // Press starts recording, shows a centred undimmed volume popup and starts the
                // icon animation; release reverses each of these steps.
                mPresenter.startVoice();
                volumePopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(volumePopWindowView)
                        .setFocusable(true)//whether the popup takes focus
                        .setOutsideTouchable(false)//whether touching outside the PopupWindow dismisses it
                        .enableBackgroundDark(false)
                        .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                voiceAnimationDrawable = new AnimationDrawable();

                // Frames come from drawables named voice_icon_1 to voice_icon_6 looked up by name,
                // so renaming them breaks this loop; six frames of 100 ms give a 600 ms cycle that
                // repeats.
                for (int i = 1; i <= 6; i++) {
                    int drawableId = getResources().getIdentifier("voice_icon_" + i, "drawable", mActivity.getPackageName());
                    Drawable drawable = getResources().getDrawable(drawableId);
                    voiceAnimationDrawable.addFrame(drawable, 100);
                }
                voiceAnimationDrawable.setOneShot(false);
                audioWindowIcon.setImageDrawable(voiceAnimationDrawable);
                voiceAnimationDrawable.start();
                // The begin time is taken after the popup and animation are set up, so the
                // measured duration excludes that setup.
                voiceBeginTime = 0;
                voiceEndTime = 0;
                voiceBeginTime = System.currentTimeMillis();
            }

            @Override
            public void onActionUp(MotionEvent event) {
                // The presenter is asked to stop first; the file path arrives later through the
                // stopVoice callback.
                mPresenter.stopVoice();
                if (volumePopWidow != null && volumePopWidow.getPopupWindow().isShowing()) {
                    volumePopWidow.dissmiss();
                }

                if (voiceAnimationDrawable != null && voiceAnimationDrawable.isRunning()) {
                    voiceAnimationDrawable.stop();
                }

                // Only this timestamp and voiceBeginTime set the duration shown in stopVoice and
                // sent with the question.
                voiceEndTime = System.currentTimeMillis();
            }

            @Override
            public void onActionCancel(MotionEvent event) {

            }

            @Override
            public void onActionMove(MotionEvent event) {

            }
        });
        //select major
        rlCreateQuestionMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key strings passed to QuestionSelectActivity must match the case labels in
                // onSelectTypeMessage, or the result is silently ignored.
                QuestionSelectActivity.actionStart(mActivity, "major");
            }
        });
        //select type
        rlCreateQuestionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSelectActivity.actionStart(mActivity, "type");
            }
        });
        //select priority
        rlCreateQuestionPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSelectActivity.actionStart(mActivity, "priority");
            }
        });
        //select progress
        rlCreateQuestionProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionSelectActivity.actionStart(mActivity, "progress");
            }
        });
        //select begin time
        rlCreateQuestionBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener writes beginDate only when a date is confirmed; dismissing the
                // picker leaves the old value.
                pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//selection callback
                        beginDate = dateFormat.format(date);
                        tvCreateQuestionBeginTime.setText(beginDate);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setSubmitColor(Color.BLACK)//confirm button text color
                        .setCancelColor(Color.BLACK)//cancel button text color
                        .setContentTextSize(14)//wheel text size
                        .build();
                // Opens on the calendar captured in findView.
                pvTime.setDate(calendar);
                pvTime.show();
            }
        });
        //select end time
        rlCreateQuestionEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the begin date; the begin date is not used as a lower bound
                // here.
                pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//selection callback
                        endDate = dateFormat.format(date);
                        tvCreateQuestionEndTime.setText(endDate);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setSubmitColor(Color.BLACK)//confirm button text color
                        .setCancelColor(Color.BLACK)//cancel button text color
                        .setContentTextSize(14)//wheel text size
                        .build();
                pvTime.setDate(calendar);
                pvTime.show();
            }
        });

        rlCreateQuestionAccessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen document returns as a DocMessageBean handled by onDocMessage.
                DocumentActivity.actionStart(mActivity, true);

            }
        });

    }

    @Override
    protected void findView() {
        // Every id must exist in fragment_create_question_layout, or the matching field stays null
        // and the first use of it fails.
        rvCreateQuestionTypeAccessory = root.findViewById(R.id.rv_create_question_accessory);
        tvCreateQuestionTypeText = root.findViewById(R.id.tv_create_question_type_text);
        tvCreateQuestionDuration = root.findViewById(R.id.tv_create_question_duration);
        tvCreateQuestionPhotoText = root.findViewById(R.id.tv_create_question_photo_text);
        tvCreateQuestionAccessory = root.findViewById(R.id.tv_create_question_accessory);
        tvCreateQuestionDeadline = root.findViewById(R.id.tv_create_question_deadline);
        tvCreateQuestionVoiceText = root.findViewById(R.id.tv_create_question_voice_text);
        llCreateQuestionVoice = root.findViewById(R.id.ll_create_question_voice);
        rlCreateQuestionEndTime = root.findViewById(R.id.rl_create_question_endTime);
        rlCreateQuestionDiscussionGroup = root.findViewById(R.id.rl_create_question_discussion_group);
        rlCreateQuestionPhoto = root.findViewById(R.id.rl_create_question_photo);
        tvCreateQuestionBeginTime = root.findViewById(R.id.tv_create_question_beginTime);
        ibCreateQuestionTakePhoto = root.findViewById(R.id.ib_create_question_takePhoto);
        tbCreateQuestion = root.findViewById(R.id.tb_create_question);
        rlCreateQuestionProgress = root.findViewById(R.id.rl_create_question_progress);
        rlCreateQuestionAccessory = root.findViewById(R.id.rl_create_question_accessory);
        tvCreateQuestionAccessoryText = root.findViewById(R.id.tv_create_question_accessory_text);
        ibCreateQuestionProgressArrow = root.findViewById(R.id.ib_create_question_progress_arrow);
        ibCreateQuestionMajorArrow = root.findViewById(R.id.ib_create_question_major_arrow);
        ibCreateQuestionTypeArrow = root.findViewById(R.id.ib_create_question_type_arrow);
        ibCreateQuestionVoice = root.findViewById(R.id.ib_create_question_voice);
        tvCreateQuestionMajorText = root.findViewById(R.id.tv_create_question_major_text);
        tvCreateQuestionDeadlineText = root.findViewById(R.id.tv_create_question_deadline_text);
        tvCreateQuestionPhotoCount = root.findViewById(R.id.tv_create_question_photo_count);
        rlCreateQuestionBeginTime = root.findViewById(R.id.rl_create_question_beginTime);
        etCreateQuestionContent = root.findViewById(R.id.et_create_question_content);
        ibCreateQuestionEndTimeArrow = root.findViewById(R.id.ib_create_question_endTime_arrow);
        rlCreateQuestionPriority = root.findViewById(R.id.rl_create_question_priority);
        tvCreateQuestionBeginTimeText = root.findViewById(R.id.tv_create_question_beginTime_text);
        tvCreateQuestionDiscussionGroupText = root.findViewById(R.id.tv_create_question_discussion_group_text);
        tvCreateQuestionType = root.findViewById(R.id.tv_create_question_type);
        tvCreateQuestionContentText = root.findViewById(R.id.tv_create_question_content_text);
        tvCreateQuestionDiscussionGroup = root.findViewById(R.id.tv_create_question_discussion_group);
        etCreateQuestionTitle = root.findViewById(R.id.et_create_question_title);
        ibCreateQuestionAccessoryArrow = root.findViewById(R.id.ib_create_question_accessory_arrow);
        tvCreateQuestionEndTimeText = root.findViewById(R.id.tv_create_question_endTime_text);
        rlCreateQuestionMajor = root.findViewById(R.id.rl_create_question_major);
        ivCreateQuestionVoiceIcon1 = root.findViewById(R.id.iv_create_question_voice_icon_1);
        tvCreateQuestionEndTime = root.findViewById(R.id.tv_create_question_endTime);
        rlCreateQuestionVoice = root.findViewById(R.id.rl_create_question_voice);
        ibCreateQuestionPriorityArrow = root.findViewById(R.id.ib_create_question_priority_arrow);
        tvCreateQuestionPriority = root.findViewById(R.id.tv_create_question_priority);
        rvCreateQuestionPhoto = root.findViewById(R.id.rv_create_question_photo);
        ibCreateQuestionBeginTimeArrow = root.findViewById(R.id.ib_create_question_beginTime_arrow);
        ibCreateQuestionDeadlineArrow = root.findViewById(R.id.ib_create_question_deadline_arrow);
        rlCreateQuestionType = root.findViewById(R.id.rl_create_question_type);
        tvCreateQuestionMajor = root.findViewById(R.id.tv_create_question_major);
        vCreateQuestionLine3 = root.findViewById(R.id.v_create_question_line_3);
        rlCreateQuestionDeadline = root.findViewById(R.id.rl_create_question_deadline);
        vCreateQuestionLine2 = root.findViewById(R.id.v_create_question_line_2);
        vCreateQuestionLine1 = root.findViewById(R.id.v_create_question_line_1);
        tvCreateQuestionProgress = root.findViewById(R.id.tv_create_question_progress);
        ibCreateQuestionVoiceDelete = root.findViewById(R.id.ib_create_question_voice_delete);
        ibCreateQuestionArrow = root.findViewById(R.id.ib_create_question_arrow);
        btnCreateQuestionSend = root.findViewById(R.id.btn_create_question_send);
        vCreateQuestionLine9 = root.findViewById(R.id.v_create_question_line_9);
        rlCreateQuestionVoicePanel = root.findViewById(R.id.rl_create_question_voice_panel);
        vCreateQuestionLine8 = root.findViewById(R.id.v_create_question_line_8);
        vCreateQuestionLine7 = root.findViewById(R.id.v_create_question_line_7);
        vCreateQuestionLine6 = root.findViewById(R.id.v_create_question_line_6);
        tvCreateQuestionProgressText = root.findViewById(R.id.tv_create_question_progress_text);
        tvCreateQuestionPriorityText = root.findViewById(R.id.tv_create_question_priority_text);
        vCreateQuestionLine5 = root.findViewById(R.id.v_create_question_line_5);
        tvCreateQuestionTitleText = root.findViewById(R.id.tv_create_question_title_text);
        vCreateQuestionLine4 = root.findViewById(R.id.v_create_question_line_4);

        // Popup content views are inflated once with no parent and reused each time a popup is
        // built around them.
        voicePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.create_question_voice_window_layout, null);
        volumePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.audio_window_layout, null);
        vbCreateQuestionVoice = voicePopWindowView.findViewById(R.id.vb_create_question_voice);
        tvCreateQuestionTime = voicePopWindowView.findViewById(R.id.tv_create_question_time);
        audioWindowIcon = volumePopWindowView.findViewById(R.id.audio_window_icon);
        cameraPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.photo_camera_pop_winow, null);
        tvPopPic = cameraPopWindowView.findViewById(R.id.tv_pop_pic);
        llPopPanel = cameraPopWindowView.findViewById(R.id.ll_pop_panel);
        tvPopCamera = cameraPopWindowView.findViewById(R.id.tv_pop_camera);
        tvPopCancel = cameraPopWindowView.findViewById(R.id.tv_pop_cancel);
        // Gets the default display size once, so a later rotation or resize does not change
        // windowWidth.
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        windowWidth = point.x;

        rvCreateQuestionPhoto.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Documents are listed vertically, while photos use the horizontal manager set just above.
        rvCreateQuestionTypeAccessory.setLayoutManager(new LinearLayoutManager(mActivity));
        this.docList = new ArrayList<>();

        calendar = Calendar.getInstance();
        // A random UUID with its dashes removed, giving 32 hex characters.
        this.questionId = UUID.randomUUID().toString().replaceAll("-", "");
        // Needs mPresenter already set; otherwise this call throws.
        mPresenter.getUser();
    }

    /**
     * A null presenter is ignored, so any earlier one is kept.
     */
    @Override
    public void setPresenter(CreateQuestionPresenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * Every presenter error is shown only as a short toast; no field is reset.
     */
    @Override
    public void requestError(String error) {
        ToastUtils.showShort(error);
    }

    /**
     * Shows the full-width bottom popup that holds the press-and-hold VoiceButton and resets its
     * timer label before any tick arrives.
     */
    @Override
    public void requestAudioPermissionSuccess() {
        voicePopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(voicePopWindowView)
                .setFocusable(true)//whether the popup takes focus
                .setOutsideTouchable(false)//whether touching outside the PopupWindow dismisses it
                .enableBackgroundDark(true)
                .setAnimationStyle(R.style.PopupAnimationBottom)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        tvCreateQuestionTime.setText("00:00");
    }

    /**
     * The presenter calls this with the saved file path; the popup is closed, the path is kept and
     * the voice row layout is set as in onResume.
     */
    @Override
    public void stopVoice(String path) {
        if (voicePopWidow != null && voicePopWidow.getPopupWindow().isShowing()) {
            voicePopWidow.dissmiss();
        }
        LogUtils.d(path);
        this.voicePath = path;

        if (TextUtils.isEmpty(voicePath)) {
            rlCreateQuestionVoicePanel.setVisibility(View.INVISIBLE);
            ibCreateQuestionVoiceDelete.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x40), layoutParams.bottomMargin);
            ibCreateQuestionVoice.setLayoutParams(layoutParams);
        } else {
            ibCreateQuestionVoiceDelete.setVisibility(View.VISIBLE);
            rlCreateQuestionVoicePanel.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibCreateQuestionVoice.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) getResources().getDimension(R.dimen.x124), layoutParams.bottomMargin);
            ibCreateQuestionVoice.setLayoutParams(layoutParams);
        }
        // Shows whole seconds, truncated: 4200 ms shows 4 and 900 ms shows 0.
        tvCreateQuestionDuration.setText(((int) ((voiceEndTime - voiceBeginTime) / 1000)) + "\u2033");
    }

    /**
     * Ticks arriving after the popup closes are dropped, so the label keeps its last value.
     */
    @Override
    public void refreshTime(String time) {
        if (voicePopWidow != null && voicePopWidow.getPopupWindow().isShowing()) {
            tvCreateQuestionTime.setText(time);
        }
    }

    @Override
    public void requestCameraPermissionSuccess() {
        // Passes the activity, not the fragment, to the camera opener.
        mPresenter.openCamera(mActivity);
    }

    @Override
    public void returnUri(Uri uri) {

        // Kept only so onTakePhotoFinish can log it; the editor opens on a fixed cache path
        // instead.
        this.imageUri = uri;
    }

    @Override
    public void uploadFileSuccess(String key) {

    }

    /**
     * Replaces the member list with the presenter's data and sets the group label to a fixed text
     * rather than listing names.
     */
    @Override
    public void setListViewData(List<ProjectManagerBean> listData) {
        newMemberList.clear();
        newMemberList.addAll(listData);
        tvCreateQuestionDiscussionGroup.setText("\u5168\u90e8");
    }

    /**
     * Closes the host activity, then shows the success toast.
     */
    @Override
    public void createQuestionSuccess() {
        mActivity.finish();
        ToastUtils.showShort(getResources().getString(R.string.create_success));
    }

    /**
     * Each compressed file is appended and the count label shows the new size over 9; the adapter
     * is built on the first photo and refreshed after that.
     */
    @Override
    public void compressPicSuccess(File file) {
        LogUtils.e("img", file.getName());
        imageList.add(file.getPath());
        tvCreateQuestionPhotoCount.setText("( " + imageList.size() + "/9\uff09");
        if (imageAdapter == null) {
            imageAdapter = new CreateQuestionImageAdapter(imageList, mActivity, this);
            rvCreateQuestionPhoto.setAdapter(imageAdapter);
        } else {
            // The same imageList instance is handed back, so the adapter and this fragment share
            // one list.
            imageAdapter.setDataList(imageList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(DocMessageBean docMessageBean) {

    }

    /**
     * Opens the photo editor on image.jpg in the external cache directory; imageUri is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoFinish(BimQuestionCameraMessageBean bimQuestionCameraMessageBean) {
        LogUtils.d("TakePhoto", imageUri.toString());
        QuestionEditPhotoActivity.actionStart(mActivity, mActivity.getExternalCacheDir() + File.separator + "image.jpg");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumFinish(BimQuestionAlbumMessageBean bimQuestionAlbumMessageBean) {
        LogUtils.d("Album", bimQuestionAlbumMessageBean.getPicPath());

        // Opens the photo editor on the path chosen from the album.
        QuestionEditPhotoActivity.actionStart(mActivity, bimQuestionAlbumMessageBean.getPicPath());
    }

    /**
     * Runs after the editor saves; compression finishes in compressPicSuccess, which adds the
     * photo to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressPic(BimQuestionEditPhotoMessageBean bean) {
        LogUtils.d("Compress", bean.getPath());
        mPresenter.compressPic(new File(bean.getPath()));
    }

    /**
     * Appends every document message, duplicates included; the adapter is created on the first one
     * and refreshed on later ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDocMessage(DocMessageBean message) {
        docList.add(message);
        if (questionCreateAccessoryAdapter == null) {
            questionCreateAccessoryAdapter = new QuestionCreateAccessoryAdapter(docList, mActivity, CreateQuestionFragment.this);
            rvCreateQuestionTypeAccessory.setAdapter(questionCreateAccessoryAdapter);
        } else {
            questionCreateAccessoryAdapter.setDataList(docList);
            questionCreateAccessoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes a selection by its type key to the matching id field and label; an unknown key
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTypeMessage(SelectTypeMessageBean bean) {
        switch (bean.getType()) {
            case "major":
                majorId = bean.getId();
                tvCreateQuestionMajor.setText(bean.getDisplayName());
                break;
            case "priority":
                priorityId = bean.getId();
                tvCreateQuestionPriority.setText(bean.getDisplayName());
                break;
            case "type":
                typeId = bean.getId();
                tvCreateQuestionType.setText(bean.getDisplayName());
                break;
            case "progress":
                // Progress keeps the id, as the other choices do, and send requires it.
                progress = bean.getId();
                tvCreateQuestionProgress.setText(bean.getDisplayName());
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any playing recording is stopped with the view.
        mPresenter.stopPlayVoice();
    }

    /**
     * Replaces the members and joins their nicknames with a separator, then cuts the last
     * character: names A and B become A, separator, B, and an empty list leaves the label empty.
     */
    public void setMemberList(List<ProjectManagerBean> listData) {
        newMemberList.clear();
        newMemberList.addAll(listData);
        StringBuilder name = new StringBuilder();
        if (newMemberList != null && newMemberList.size() > 0) {
            for (int i = 0; i < newMemberList.size(); i++) {
                name.append(newMemberList.get(i).getNickName() + "\u3001");
            }
            // drop the trailing separator
            if (name.length() > 0) {
                name.setLength(name.length() - 1);
            }
        }
        tvCreateQuestionDiscussionGroup.setText(name.toString());
    }


    /**
     * The count comes from the size the caller passes in, not from imageList.
     */
    @Override
    public void onRemove(int size) {
        tvCreateQuestionPhotoCount.setText("( " + String.valueOf(size) + "/9\uff09");
    }
}
