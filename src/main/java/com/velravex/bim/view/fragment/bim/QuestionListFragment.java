/*
 * Shows one status's questions in a RecyclerView inside a refresh layout that supports
 * pull-to-refresh and load-more. The status comes from the arguments built by newInstance, and
 * every request asks the presenter for a page of 20 items with that status. The page field holds
 * the last requested page: resume and pull-to-refresh reset it to 1, and load-more raises it only
 * when the latest response reported a next page. The presenter answers through refreshQuestionData
 * or requestError, and both close whichever refresh or load-more animation is running.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionListContract;
import com.velravex.bim.net.bean.bim.QuestionListBean;
import com.velravex.bim.presenter.bim.QuestionListPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.QuestionDetailActivity;
import com.velravex.bim.view.adapter.bim.QuestionAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.List;

public class QuestionListFragment extends BaseFragment implements QuestionListContract.View, QuestionAdapter.OnItemClickListener {

    private View root;

    /**
     * Status filter sent with every request; read once from the arguments in initView.
     */
    private int status;

    private QuestionListPresenter mPresenter;

    private RecyclerView rvQuestionContent;

    private QuestionAdapter questionAdapter;

    private SmartRefreshLayout mRvQuestionRefresh;

    /**
     * One-based number of the last page requested.
     */
    private int page = 1;

    /**
     * Taken from the latest response; stays false until one arrives, so a load-more before any
     * data just closes the footer.
     */
    private boolean hasNextPage;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {

        root = inflater.inflate(R.layout.fragment_question_list_layout, container, false);

        // getArguments is non-null only when the fragment was built through newInstance; otherwise
        // this line throws NullPointerException.
        status = getArguments().getInt("status");

        return root;
    }

    @Override
    public void startPresenter() {

        if (mPresenter != null)
            mPresenter.start();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads on every resume from page 1, which replaces the list, so coming back from the
        // detail screen does not append the current page a second time.
        page = 1;
        // mPresenter is used without a null check here, so it must be injected before the first
        // resume.
        mPresenter.requestQuestionByType(page, 20, status);
    }

    public static QuestionListFragment newInstance(int status) {

        Bundle bundle = new Bundle();

        QuestionListFragment fragment = new QuestionListFragment();

        bundle.putInt("status", status);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initEvent() {

        mRvQuestionRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Example: page 1 arrived with hasNextPage true, so this requests page 2; if it
                // was false, the footer is closed at once instead of spinning with no request
                // behind it.
                if (hasNextPage) {

                    page++;

                    mPresenter.requestQuestionByType(page, 20, status);

                } else {

                    mRvQuestionRefresh.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                page = 1;

                mPresenter.requestQuestionByType(page, 20, status);
            }
        });
    }

    @Override
    protected void findView() {

        rvQuestionContent = root.findViewById(R.id.rv_question_content);

        // The RecyclerView needs a layout manager before it can lay out any rows.
        rvQuestionContent.setLayoutManager(new LinearLayoutManager(mActivity));

        mRvQuestionRefresh = root.findViewById(R.id.rv_question_refresh);
    }

    @Override
    public void setPresenter(QuestionListPresenter presenter) {

        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void refreshQuestionData(List<QuestionListBean.ListBean> data, boolean hasNextPage) {

        // Stored for the next onLoadmore, which reads it to decide whether page 2, 3 and so on may
        // be requested.
        this.hasNextPage = hasNextPage;

        // The null checks guard a response that arrives before findView has assigned the refresh
        // layout.
        if (mRvQuestionRefresh != null && mRvQuestionRefresh.isLoading())
            mRvQuestionRefresh.finishLoadmore();

        if (mRvQuestionRefresh != null && mRvQuestionRefresh.isRefreshing())
            mRvQuestionRefresh.finishRefresh();

        // The first response creates the adapter with this fragment as its click listener; later
        // responses reuse it and only swap its data.
        if (questionAdapter == null) {

            questionAdapter = new QuestionAdapter(data, mActivity, this);

            rvQuestionContent.setAdapter(questionAdapter);

        } else {

            questionAdapter.setDataList(data);

            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(String id) {

        QuestionDetailActivity.actionStart(mActivity, id);
    }

    @Override
    public void onItemVoiceClick(String url) {

         mPresenter.playVoice(url);
    }

    @Override
    public void requestError(String errorMessage) {
        // Example: page 3 fails during load-more, so page drops back to 2. A failed refresh is not
        // rolled back because page is already 1.
        if (mRvQuestionRefresh != null && mRvQuestionRefresh.isLoading()) {
            // The page that failed is asked for again by the next load-more.
            page--;
            mRvQuestionRefresh.finishLoadmore();
        }
        if (mRvQuestionRefresh != null && mRvQuestionRefresh.isRefreshing()) {
            mRvQuestionRefresh.finishRefresh();
        }
        // The error message is shown in every case, whether or not an animation was running.
        ToastUtils.showShort(errorMessage);
    }
}
