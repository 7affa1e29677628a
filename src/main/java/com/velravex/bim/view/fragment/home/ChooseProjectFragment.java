/*
 * Lets the user pick a project from a pull-to-refresh, load-more list before entering the main
 * screen. Paging is held in page: refresh sets it to 1, load-more raises it, a failed load-more
 * lowers it, and onResume reloads all reached pages as one request. Picking a row saves its id and
 * code through the presenter, opens MainActivity and finishes this activity, so the chooser is not
 * left on the back stack.
 */
package com.velravex.bim.view.fragment.home;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.home.ChooseProjectContract;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.presenter.home.ChooseProjectPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.adapter.home.ChooseProjectAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.List;

public class ChooseProjectFragment extends BaseFragment implements ChooseProjectContract.View {
    private View root;
    private ChooseProjectPresenter mPresenter;
    private TitleBar tbChooseProject;
    private ListView lvChooseProject;
    private SmartRefreshLayout srlChooseProject;
    private ChooseProjectAdapter chooseProjectAdapter;
    /**
     * Highest page the list has loaded, starting at 1.
     */
    private int page = 1;
    private TextView ivProjectListEmptyTip;
    private ImageView ivProjectListEmptyIcon;
    private View emptyLayout;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_choose_project, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    protected void initEvent() {
        // These listeners use views found in findView, so findView has to run before initEvent.
        lvChooseProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id is turned into a String with String.valueOf and saved next to its
                // code; position indexes the adapter's own data list, so this needs
                // chooseProjectAdapter, which exists once setListViewData has run.
                mPresenter.saveProjectId(String.valueOf((chooseProjectAdapter.getDataList().get(position)).getId()),(chooseProjectAdapter.getDataList().get(position)).getCode());
                // Saving comes before starting MainActivity, and finishing means back does not
                // return here.
                MainActivity.actionStart(mActivity);
                mActivity.finish();
            }
        });

        srlChooseProject.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request and lowered in requestError if it fails, so page
                // counts only loaded pages.
                page++;
                mPresenter.getProjectList(page, Constants.PROJECT_LIST_PAGE_OF_NUMBER);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1.
                page = 1;
                mPresenter.getProjectList(page, Constants.PROJECT_LIST_PAGE_OF_NUMBER);
            }
        });

        tbChooseProject.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left button finishes the activity; the right button does nothing.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void findView() {
        ivProjectListEmptyTip = root.findViewById(R.id.iv_project_list_empty_tip);
        ivProjectListEmptyIcon = root.findViewById(R.id.iv_project_list_empty_icon);
        emptyLayout = root.findViewById(R.id.empty_all_project_layout);
        ivProjectListEmptyTip = root.findViewById(R.id.iv_project_list_empty_tip);
        tbChooseProject = root.findViewById(R.id.tb_choose_project);
        lvChooseProject = root.findViewById(R.id.lv_choose_project);
        ivProjectListEmptyIcon = root.findViewById(R.id.iv_project_list_empty_icon);
        srlChooseProject = root.findViewById(R.id.srl_choose_project);
        lvChooseProject = root.findViewById(R.id.lv_choose_project);
        ivProjectListEmptyTip = root.findViewById(R.id.iv_project_list_empty_tip);
        tbChooseProject = root.findViewById(R.id.tb_choose_project);
        ivProjectListEmptyIcon = root.findViewById(R.id.iv_project_list_empty_icon);
    }

    @Override
    public void setPresenter(ChooseProjectPresenter presenter) {
        // A null presenter is ignored, keeping any presenter already set.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * With page at 2, this asks for page 1 sized two pages' worth of rows; page stays 2, so the
     * next load-more asks for page 3.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every page the list has reached, as one first page, each time the screen becomes
        // visible.
        mPresenter.getProjectList(1, page * Constants.PROJECT_LIST_PAGE_OF_NUMBER);
    }

    public static ChooseProjectFragment newInstance() {
        return new ChooseProjectFragment();
    }

    @Override
    public void setListViewData(List<ProjectListBean> dataList) {
        // Ends whichever indicator is running, loading or refreshing, before the data is applied.
        if (srlChooseProject != null && srlChooseProject.isLoading()) {
            srlChooseProject.finishLoadmore();
        }
        if (srlChooseProject != null && srlChooseProject.isRefreshing()) {
            srlChooseProject.finishRefresh();
        }
        // The first result creates the adapter with that list; later results only notify it of a
        // change.
        if (chooseProjectAdapter == null) {
            chooseProjectAdapter = new ChooseProjectAdapter(mActivity, dataList);
            lvChooseProject.setAdapter(chooseProjectAdapter);
        } else {
            chooseProjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String errorMessage) {
        if (srlChooseProject != null && srlChooseProject.isLoading()) {
            // The page that failed is asked for again by the next load-more.
            page--;
            srlChooseProject.finishLoadmore();
        }
        if (srlChooseProject != null && srlChooseProject.isRefreshing()) {
            srlChooseProject.finishRefresh();
        }
        // The toast shows in every case, even when no refresh or load-more was running.
        ToastUtils.showShort(errorMessage);
    }
}
