/*
 * Shows one question's detail screen and its comments, driven by the presenter. newInstance stores
 * the question id in the arguments, and initView reads it back. Each onResume asks the presenter
 * for the detail and for the comment list. The presenter answers through requestQuestDetailSuccess
 * and requestCommentSuccess, which fill the views. The detail callback also caches category,
 * speciality, priority and dates in fields, which the title bar's right button passes to
 * QuestionSettingActivity. Comment submission goes through the editor-action listener;
 * addCommentSuccess then reloads the comments.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionDetailContract;
import com.velravex.bim.net.bean.bim.AddCommentSuccessBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailCommentBean;
import com.velravex.bim.presenter.bim.QuestionDetailPresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.DocumentDetailActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.bim.QuestionSettingActivity;
import com.velravex.bim.view.adapter.bim.QuestionCommitAdapter;
import com.velravex.bim.view.adapter.bim.QuestionDetailAccessoryAdapter;
import com.velravex.bim.view.adapter.bim.QuestionImageAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 问题详情
 */

public class QuestionDetailFragment extends BaseFragment implements QuestionDetailContract.View, QuestionImageAdapter.OnItemClickListener, QuestionCommitAdapter.OnItemClickListener, QuestionDetailAccessoryAdapter.OnItemClickListener {

    private View root;
    private TextView tvQuestionDetailTypeTwo;
    private TextView tvQuestionDetailTypeThree;
    private TextView tvQuestionDetailTypeOne;
    private TextView tvQuestionDetailRealDeadline;
    private TextView tvQuestionDetailDeadline;
    /**
     *   this problem's field content
     */
    private TextView tvBimQuestionDetailContent;
    /**
     *   this problem's field head portrait
     */
    private ImageView ivBimQuestionDetailHead;
    /**
     *  the problem creator name
     */
    private TextView tvBimQuestionDetailName;
    /**
     *  the problem images
     */
    private RecyclerView rvQuestionDetailImage;
    /**
     *  the problem creator comment list
     */
    private RecyclerView rvQuestionDetailComment;
    private View vQuestionDetailLine1;
    private View vQuestionDetailLine2;
    /**
     *  the problem finish properties
     */
    private TextView tvQuestionDetailFinishState;
    /**
     *  the comment count of the problem
     */
    private TextView tvQuestionDetailComment;
    private RecyclerView mRvQuestionDetailAccessory;
    private RelativeLayout llQuestionDetailVoice;
    private TextView tvQuestionDetailCommentText;
    private TitleBar tbBimQuestionDetail;
    private EditText etQuestionDetailComment;
    /**
     * 录音时长
     */
    private TextView tvQuestionDetailDuration;
    private QuestionImageAdapter imageAdapter;
    private QuestionCommitAdapter commitAdapter;
    private RelativeLayout rlQuestionDetailVoice;
    private int page = 1;
    private String id;
    /**
     * 文档
     */
    private RelativeLayout rlQuestionDetailDoc;
    private TextView tvQuestionDetailDocName;
    /**
     * 查看
     */
    private TextView tvQuestionDetailDocLookOver;
    private ImageView ivQuestionDetailVoiceIcon1;
    private ImageView ivQuestionDetailDocIcon;
    private QuestionDetailAccessoryAdapter questionDetailAccessoryAdapter;
    private QuestionDetailPresenter mPresenter;
    private String majorId;
    private String endDate;
    private String startDate;
    private String majorName;
    private String typeName;
    private String priorityId;
    private String typeId;

    @Override
    protected void initEvent() {

        etQuestionDetailComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action is forwarded whatever its action id, and the presenter
                // decides what to do from actionId. Returning false leaves the key unconsumed, so
                // the system's default handling still runs.
                mPresenter.editorAction(actionId, id, etQuestionDetailComment.getText().toString());
                return false;
            }
        });

        //标题栏点击事件处理
        tbBimQuestionDetail.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {//左边按钮
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {//标题

            }

            @Override
            public void onRightClick(View v) {
                // These cached fields are set only in requestQuestDetailSuccess, so a tap before
                // the first detail response arrives passes nulls for them.
                QuestionSettingActivity.actionStart(mActivity, id, typeId, typeName, majorId, majorName, priorityId, startDate, endDate);
            }
        });
    }

    /**
     * initLoad View Widget fragment Life Cycle
     * @param inflater
     * @param container
     * @return
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_question_detail, container, false);
        // Relies on the fragment having been built through newInstance; a fragment without an
        // arguments bundle would fail here, because getArguments would return null.
        id = getArguments().getString("id");
        return root;
    }

    @Override
    protected void findView() {
        tvQuestionDetailTypeOne = root.findViewById(R.id.tv_question_detail_typeOne);
        tvQuestionDetailCommentText = root.findViewById(R.id.tv_question_detail_comment_text);
        tvBimQuestionDetailContent = root.findViewById(R.id.tv_bim_question_detail_content);
        rvQuestionDetailImage = root.findViewById(R.id.rv_question_detail_image);
        rvQuestionDetailComment = root.findViewById(R.id.rv_question_detail_comment);
        tvQuestionDetailFinishState = root.findViewById(R.id.tv_question_detail_finish_state);
        ivBimQuestionDetailHead = root.findViewById(R.id.iv_bim_question_detail_head);
        rlQuestionDetailVoice = root.findViewById(R.id.rl_question_detail_voice);
        llQuestionDetailVoice = root.findViewById(R.id.ll_question_detail_voice);
        tvQuestionDetailTypeTwo = root.findViewById(R.id.tv_question_detail_typeTwo);
        tvQuestionDetailRealDeadline = root.findViewById(R.id.tv_question_detail_real_deadline);
        tvQuestionDetailTypeThree = root.findViewById(R.id.tv_question_detail_typeThree);
        tvQuestionDetailDeadline = root.findViewById(R.id.tv_question_detail_deadline);
        tvQuestionDetailDuration = root.findViewById(R.id.tv_question_detail_duration);
        etQuestionDetailComment = root.findViewById(R.id.et_question_detail_comment);
        vQuestionDetailLine1 = root.findViewById(R.id.v_question_detail_line_1);
        vQuestionDetailLine2 = root.findViewById(R.id.v_question_detail_line_2);
        ivQuestionDetailVoiceIcon1 = root.findViewById(R.id.iv_question_detail_voice_icon_1);
        tbBimQuestionDetail = root.findViewById(R.id.tb_bim_question_detail);
        tvQuestionDetailComment = root.findViewById(R.id.tv_question_detail_comment);
        tvBimQuestionDetailName = root.findViewById(R.id.tv_bim_question_detail_name);
        rvQuestionDetailImage.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvQuestionDetailComment.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvQuestionDetailAccessory = root.findViewById(R.id.rv_question_detail_accessory);
        mRvQuestionDetailAccessory.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void startPresenter() {
        // The presenter is assigned from outside through setPresenter, so it may still be null
        // when this runs, and then start is skipped.
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        QuestionDetailPresenter.initSystemBar(mActivity);
        //请求问题详情数据
        mPresenter.requestQuestDetail(id);
        //请求评论列表数据
        mPresenter.requestComment(id, page, 80);

    }

    /**
     * 生成 QuestionDetailFragment
     *
     * @param id
     * @return
     */
    public static QuestionDetailFragment newInstance(String id) {
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(QuestionDetailPresenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void requestQuestDetailSuccess(RequestQuestionDetailBean bean) {
        // Kept in fields only so the right title-bar button can hand them to
        // QuestionSettingActivity. The integer priority is stored as a string for that call.
        typeId = bean.getCategoryId();
        typeName = bean.getCategoryName();
        priorityId = String.valueOf(bean.getPriority());
        majorId = bean.getSpecialityId();
        majorName = bean.getSpecialityName();
        startDate = bean.getStartDate();
        endDate = bean.getEndDate();
        //加载头像
        GlideUtils.loadImageRound(mActivity, bean.getCreateUserAvatar(), ivBimQuestionDetailHead);
        //设置名称
        tvBimQuestionDetailName.setText(bean.getCreateUserName());
        //问题内容
        tvBimQuestionDetailContent.setText(bean.getContent());


        // Only the first recording in the list is ever shown or played. A list whose first entry
        // has an empty path hides the voice row just as an empty list does.
        if (bean.getRecordList().size() == 0) {
            rlQuestionDetailVoice.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bean.getRecordList().get(0).getPath())) {
                rlQuestionDetailVoice.setVisibility(View.VISIBLE);
                // Math.ceil returns a double, so the label always has a decimal part, for example
                // "2.0s". The division by 1024 happens before the ceil.
                tvQuestionDetailDuration.setText(String.valueOf(Math.ceil(bean.getRecordList().get(0).getLength() / 1024)) + "s");
                // The listener is replaced on every detail load, so a tap plays the recording from
                // the most recent response.
                rlQuestionDetailVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.playVoice(bean.getRecordList().get(0).getPath());
                    }
                });
            } else {
                rlQuestionDetailVoice.setVisibility(View.GONE);
            }
        }


        // Only the image paths are passed to the image adapter. The adapter is created on the
        // first load and then refilled, so the RecyclerView keeps a single adapter instance.
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < bean.getImageList().size(); i++) {
            list.add(bean.getImageList().get(i).getPath());
        }
        if (imageAdapter == null) {
            imageAdapter = new QuestionImageAdapter(list, mActivity, this);
            rvQuestionDetailImage.setAdapter(imageAdapter);
        } else {
            imageAdapter.setDataList(list);
            imageAdapter.notifyDataSetChanged();
        }


        // The category and speciality tags are hidden when empty and made visible again otherwise,
        // because a later load may bring a value that an earlier one lacked.
        if (TextUtils.isEmpty(bean.getCategoryName())) {
            tvQuestionDetailTypeTwo.setVisibility(View.GONE);
        } else {
            tvQuestionDetailTypeTwo.setVisibility(View.VISIBLE);
            tvQuestionDetailTypeTwo.setText(bean.getCategoryName());
        }
        if (TextUtils.isEmpty(bean.getSpecialityName())) {
            tvQuestionDetailTypeThree.setVisibility(View.GONE);
        } else {
            tvQuestionDetailTypeThree.setVisibility(View.VISIBLE);
            tvQuestionDetailTypeThree.setText(bean.getSpecialityName());
        }
        // Priority 3 gets a red background with white text, 2 a gray background with white text,
        // and 1 a dark blue background with black text. Any other value hides the tag.
        if (bean.getPriority() == 3) {
            tvQuestionDetailTypeOne.setVisibility(View.VISIBLE);
            tvQuestionDetailTypeOne.setText("紧急");
            tvQuestionDetailTypeOne.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvQuestionDetailTypeOne.setBackground(mActivity.getResources().getDrawable(R.drawable.question_level_red_bg));
        } else if (bean.getPriority() == 2) {
            tvQuestionDetailTypeOne.setVisibility(View.VISIBLE);
            tvQuestionDetailTypeOne.setText("中等");
            tvQuestionDetailTypeOne.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvQuestionDetailTypeOne.setBackground(mActivity.getResources().getDrawable(R.drawable.question_level_gray_bg));
        } else if (bean.getPriority() == 1) {
            tvQuestionDetailTypeOne.setVisibility(View.VISIBLE);
            tvQuestionDetailTypeOne.setText("暂缓");
            tvQuestionDetailTypeOne.setTextColor(mActivity.getResources().getColor(R.color.black));
            tvQuestionDetailTypeOne.setBackground(mActivity.getResources().getDrawable(R.drawable.question_level_dark_blue_bg));
        } else {
            tvQuestionDetailTypeOne.setVisibility(View.GONE);
        }

        // When the list is empty the RecyclerView is only hidden; an existing adapter keeps its
        // previous items until a non-empty list replaces them.
        if (bean.getAttachmentList().size() == 0) {
            mRvQuestionDetailAccessory.setVisibility(View.GONE);
        } else {
            mRvQuestionDetailAccessory.setVisibility(View.VISIBLE);
            if (questionDetailAccessoryAdapter == null) {
                questionDetailAccessoryAdapter = new QuestionDetailAccessoryAdapter(bean.getAttachmentList(), mActivity, this);
                mRvQuestionDetailAccessory.setAdapter(questionDetailAccessoryAdapter);
            } else {
                questionDetailAccessoryAdapter.setDataList(bean.getAttachmentList());
                questionDetailAccessoryAdapter.notifyDataSetChanged();
            }
        }


        // Only status 0 and 1 set the label. Any other value leaves whatever text the view already
        // had.
        if (bean.getStatus() == 0) {
            tvQuestionDetailFinishState.setText("进行中");
        } else if (bean.getStatus() == 1) {
            tvQuestionDetailFinishState.setText("已完成");
        }


        // Empty dates are written as "" so that a value from an earlier load does not stay on
        // screen.
        if (!TextUtils.isEmpty(bean.getStartDate())) {
            tvQuestionDetailDeadline.setText(bean.getStartDate());
        } else {
            tvQuestionDetailDeadline.setText("");
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            tvQuestionDetailRealDeadline.setText(bean.getEndDate());
        } else {
            tvQuestionDetailRealDeadline.setText("");
        }
    }

    @Override
    public void requestCommentSuccess(RequestQuestionDetailCommentBean bean) {
        // The input box is cleared on every comment load, including the one started by each
        // onResume, so any unsent draft is lost when the screen resumes.
        etQuestionDetailComment.setText("");
        // The count is the size of the returned list. INVISIBLE rather than GONE keeps the label's
        // space in the layout when there are no comments.
        if (bean.getList().size() == 0) {
            tvQuestionDetailComment.setVisibility(View.INVISIBLE);
        } else {
            tvQuestionDetailComment.setVisibility(View.VISIBLE);
            tvQuestionDetailComment.setText("(" + bean.getList().size() + ")");
        }
        // Unlike the image and attachment lists, a fresh adapter is created and set on every load,
        // which resets the list to the new data.
        commitAdapter = new QuestionCommitAdapter(bean.getList(), mActivity, this);
        rvQuestionDetailComment.setAdapter(commitAdapter);
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void addCommentSuccess(AddCommentSuccessBean bean) {
        // After a comment is added, the list is fetched again with the same page and size
        // arguments as in onResume, and requestCommentSuccess then clears the input and redraws
        // the list.
        mPresenter.requestComment(id, page, 80);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String path) {
        // Opens the clicked path in the image viewer activity.
        DocumentJpgDetailActivity.actionStart(mActivity, path);
    }

    @Override
    public void onItemClick(RequestQuestionDetailBean.AttachmentListBean bean) {
        if (!TextUtils.isEmpty(bean.getPath())) {
            String fileSuffix = bean.getPath().substring(bean.getPath().lastIndexOf(".") + 1);
            if ("jpeg".equalsIgnoreCase(fileSuffix) || "jpg".equalsIgnoreCase(fileSuffix) || "png".equalsIgnoreCase(fileSuffix) || "gif".equalsIgnoreCase(fileSuffix) || "bmp".equalsIgnoreCase(fileSuffix) || "tiff".equalsIgnoreCase(fileSuffix)) {
                DocumentJpgDetailActivity.actionStart(mActivity, bean.getPath());
            } else {
                DocumentDetailActivity.actionStart(mActivity, bean.getPath(), bean.getPath(), bean.getFileName());
            }
        }
    }
}
