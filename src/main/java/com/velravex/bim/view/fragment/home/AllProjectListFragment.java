/*
 * Shows the user's projects in a pull-to-refresh, load-more list and lets them create, edit,
 * delete or open one. Paging runs through the page field: a refresh resets it to 1, load-more
 * raises it, a failed load-more lowers it, and each resume or refresh event reloads all reached
 * pages as one request. The delete popup's confirm button shares the projectId field with
 * deleteProject, which sets it before the popup is shown. Opening a project is a chain of
 * presenter callbacks: the id is saved, an IM token is fetched, the IM connection is made, and
 * only connectSuccess moves on to MainActivity.
 */
package com.velravex.bim.view.fragment.home;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.home.AllProjectListContract;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.net.bean.home.RefreshProjectListMessageBean;
import com.velravex.bim.presenter.home.AllProjectListPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.CreateProjectActivity;
import com.velravex.bim.view.activity.home.EditProjectActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.adapter.home.ProjectListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllProjectListFragment extends BaseFragment implements AllProjectListContract.View, ProjectListAdapter.SwipeMenuListener {
    private View root;
    private AllProjectListPresenter mPresenter;
    private TitleBar tbAllProject;
    private ListView lvAllProject;
    private SmartRefreshLayout srlAllProject;
    /**
     * Decides whether the title bar's left view is shown and finishes the activity; read from the
     * arguments that newInstance sets.
     */
    private Boolean isReturn;
    private ProjectListAdapter projectListAdapter;
    private TextView ivProjectListEmptyTip;
    private ImageView ivProjectListEmptyIcon;
    /**
     * Highest page the list has loaded, starting at 1; load-more raises it before asking for that
     * page.
     */
    private int page = 1;
    private View emptyLayout;
    private TextView tvDeletePopConfirm;
    private TextView tvDeletePopCancel;
    private TextView tvDeletePopTitle;
    private TextView tvDeletePopContent;
    private View docDeletePopWindowView;
    private CustomPopWindow docDeletePopWindow;
    /**
     * Id of the project awaiting deletion, set by deleteProject and read later when the popup's
     * confirm button is tapped.
     */
    private String projectId;
    /**
     * Screen width in pixels, taken once in findView and used to size the delete popup.
     */
    private int windowWidth;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_all_project_list, container, false);
        isReturn = getArguments().getBoolean("isReturn");
        // Registered here and unregistered in onDestroy, so RefreshProjectListMessageBean events
        // reach onEvent between those two points.
        EventBus.getDefault().register(this);

        return root;
    }


    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, such as on return from the create or edit
        // screen: every page load-more has reached, as one first page (no row twice).
        mPresenter.getProjectList(1, page * Constants.PROJECT_LIST_PAGE_OF_NUMBER);
    }

    @Override
    protected void initEvent() {
        // These listeners use views found in findView, so findView has to run before initEvent or
        // these calls meet null fields.
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docDeletePopWindow != null) {
                    // Dismisses first; the id sent is the one stored by the most recent
                    // deleteProject call.
                    docDeletePopWindow.dissmiss();
                }
                mPresenter.deleteProject(projectId);
            }
        });

        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docDeletePopWindow != null) {
                    docDeletePopWindow.dissmiss();
                }
            }
        });

        // With isReturn false the left view is INVISIBLE rather than GONE, so it still keeps its
        // space in the bar.
        if (isReturn) {
            tbAllProject.getLeftView().setVisibility(View.VISIBLE);
        } else {
            tbAllProject.getLeftView().setVisibility(View.INVISIBLE);
        }

        tbAllProject.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Opens the create screen; onResume reloads the list on return.
                CreateProjectActivity.actionStart(mActivity);
            }
        });
        srlAllProject.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; requestError lowers it again if this load-more fails,
                // so page only counts loaded pages.
                page++;
                mPresenter.getProjectList(page, Constants.PROJECT_LIST_PAGE_OF_NUMBER);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh drops back to one page; the result replaces the list through
                // setListViewData.
                page = 1;
                mPresenter.getProjectList(page, Constants.PROJECT_LIST_PAGE_OF_NUMBER);
            }
        });
    }

    @Override
    protected void findView() {
        lvAllProject = root.findViewById(R.id.lv_all_project);
        ivProjectListEmptyTip = root.findViewById(R.id.iv_project_list_empty_tip);
        tbAllProject = root.findViewById(R.id.tb_all_project);
        ivProjectListEmptyIcon = root.findViewById(R.id.iv_project_list_empty_icon);
        emptyLayout = root.findViewById(R.id.empty_all_project_layout);
        lvAllProject.setEmptyView(emptyLayout);
        srlAllProject = root.findViewById(R.id.srl_all_project);
        lvAllProject = root.findViewById(R.id.lv_all_project);
        ivProjectListEmptyTip = root.findViewById(R.id.iv_project_list_empty_tip);
        tbAllProject = root.findViewById(R.id.tb_all_project);
        ivProjectListEmptyIcon = root.findViewById(R.id.iv_project_list_empty_icon);


        // The popup's view is inflated once here and reused by every popup that deleteProject
        // builds.
        docDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvDeletePopTitle = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);
        tvDeletePopTitle.setText(getResources().getString(R.string.delete_project));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_project_content));

        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // p.x is the display width in pixels, as filled in by Display.getSize.
        windowWidth = p.x;
    }

    @Override
    public void setPresenter(AllProjectListPresenter presenter) {
        // A null presenter is ignored, keeping any presenter already set.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    public static AllProjectListFragment newInstance(Boolean isReturn) {
        AllProjectListFragment fragment = new AllProjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReturn", isReturn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setListViewData(List<ProjectListBean> dataList) {
        // Both checks run, ending whichever of load-more or refresh is in progress so the layout's
        // indicator stops.
        if (srlAllProject != null && srlAllProject.isLoading()) {
            srlAllProject.finishLoadmore();
        }
        if (srlAllProject != null && srlAllProject.isRefreshing()) {
            srlAllProject.finishRefresh();
        }

        // The first result creates the adapter; later results, including the single large page
        // from onResume or onEvent, replace its data and redraw.
        if (projectListAdapter == null) {
            projectListAdapter = new ProjectListAdapter(mActivity, dataList,this);
            lvAllProject.setAdapter(projectListAdapter);
        } else {
            projectListAdapter.setDataList(dataList);
            projectListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String errorMessage) {
        if (srlAllProject != null && srlAllProject.isLoading()) {
            // The page that failed is asked for again by the next load-more.
            page--;
            srlAllProject.finishLoadmore();
        }
        if (srlAllProject != null && srlAllProject.isRefreshing()) {
            srlAllProject.finishRefresh();
        }
        // The toast shows in every case, even when no refresh or load-more was running.
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void editProject(String id) {
        // The list reloads in onResume when the edit screen returns.
        EditProjectActivity.actionStart(mActivity, id);
    }

    @Override
    public void deleteProject(String id) {
        // Kept in a field because the confirm listener set in initEvent runs later and reads it.
        projectId = id;
        // A new popup is built on each call around the same inflated view, and the field holds the
        // latest one for the buttons to dismiss. Width is four fifths of the screen with integer
        // division: for a width of 1080, 1080/5*4 = 216*4 = 864 pixels.
        docDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(docDeletePopWindowView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                //设置弹出窗体的背景透明度
                .enableBackgroundDark(true)
                .size(windowWidth/5*4, WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void itemClick(String id, String moblieCode) {
        // Saves the chosen project first, then starts the token request whose success comes back
        // through getIMTokenSuccess.
        mPresenter.saveProjectId(id, moblieCode);
        mPresenter.getIMTokenFromServer();
    }

    @Override
    public void getIMTokenSuccess(String iMToken) {
        mPresenter.connectRongIM(iMToken);
    }

    @Override
    public void connectSuccess() {
        // Reached only after the IM connection succeeds; finishing removes the project list from
        // the back stack.
        MainActivity.actionStart(mActivity);
        mActivity.finish();
    }

    @Override
    public void tokenExpired() {
        // An expired token is fetched again, which restarts the chain at getIMTokenSuccess.
        mPresenter.getIMTokenFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshProjectListMessageBean message) {
        // Closes the row whose swipe menu SwipeMenuLayout keeps as open, so no menu stays open
        // over rows the reload may change.
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (null != viewCache) {
            viewCache.smoothClose();
        }
        // Same reload as onResume: with page at 3, it asks for page 1 sized three pages' worth of
        // rows, so the list keeps its length and page stays 3 for the next load-more.
        mPresenter.getProjectList(1, page * Constants.PROJECT_LIST_PAGE_OF_NUMBER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
