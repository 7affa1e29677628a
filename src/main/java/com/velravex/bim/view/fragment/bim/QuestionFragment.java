/*
 * Hosts the question screen, made of a title bar, a tab strip and a content container that the
 * presenter fills with child fragments. The presenter arrives through setPresenter and is used
 * from onActivityCreated onward, where it installs content into fl_question_content through this
 * fragment's child fragment manager. Tab labels come back from the presenter through setTabData,
 * and selecting a tab passes its trimmed label and the same child fragment manager to selectTab.
 * The title bar's left button closes the host activity and its right button opens the
 * question-creation screen.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionContract;
import com.velravex.bim.presenter.bim.QuestionPresenter;
import com.velravex.bim.util.TabLayoutUtils;
import com.velravex.bim.view.activity.bim.CreateQuestionActivity;
import com.velravex.bim.view.adapter.bim.QuestionAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

public class QuestionFragment extends BaseFragment implements QuestionContract.View, QuestionAdapter.OnItemClickListener {

    private View root;

    private QuestionPresenter mPresenter;

    private TabLayout tbQuestionTab;

    private View bimQuestionView;

    private TitleBar tbBimQuestion;

    private QuestionAdapter questionAdapter;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {

        root = inflater.inflate(R.layout.fragment_question, container, false);

        return root;
    }

    @Override
    public void startPresenter() {

        // Starts the presenter only if one has been injected; setPresenter ignores null, so a null
        // argument keeps any earlier presenter.
        if (mPresenter != null)
            mPresenter.start();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {

        super.onActivityCreated(bundle);

        // The presenter is dereferenced without a null check, so setPresenter must have run before
        // this callback. The child fragment manager keeps the content fragments nested inside this
        // fragment.
        mPresenter.initFragment(getChildFragmentManager(), R.id.fl_question_content);
    }

    public static QuestionFragment newInstance() {

        return new QuestionFragment();
    }

    @Override
    protected void initEvent() {

        // Relies on findView having already assigned tbBimQuestion and tbQuestionTab; otherwise
        // these calls throw NullPointerException.
        tbBimQuestion.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

                CreateQuestionActivity.actionStart(mActivity);
            }
        });

        tbQuestionTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab label itself is the key the presenter switches on, so labels from
                // setTabData and the presenter's expected keys must match after trimming.
                mPresenter.selectTab(getChildFragmentManager(), tab.getText().toString().trim());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void findView() {

        tbQuestionTab = root.findViewById(R.id.tb_question_tab);

        bimQuestionView = root.findViewById(R.id.bim_question_view);

        tbBimQuestion = root.findViewById(R.id.tb_bim_question);
    }

    @Override
    public void setPresenter(QuestionPresenter presenter) {

        // A null argument is ignored rather than clearing the current presenter.
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void setTabData(String[] data) {

        // Clearing first lets setTabData be called again without duplicating tabs. The first tab
        // added to the emptied strip becomes selected, which reaches onTabSelected if initEvent
        // has already registered the listener.
        tbQuestionTab.removeAllTabs();

        for (int i = 0; i < data.length; i++) {

            tbQuestionTab.addTab(tbQuestionTab.newTab().setText(data[i]));
        }

        // Both indicator-line arguments use the x60 dimension; getDimension returns float pixels,
        // and the cast drops the fraction.
        TabLayoutUtils.setTabLine(tbQuestionTab,
                (int) mActivity.getResources().getDimension(R.dimen.x60),
                (int) mActivity.getResources().getDimension(R.dimen.x60));
    }

    @Override
    public void onItemClick(String id) {


    }

    @Override
    public void onItemVoiceClick(String url) {


    }
}
