/*
 * Drives the project home screen: a header with the current project's picture and name, a
 * four-column grid of six shortcuts, and a pull-to-refresh feed of project dynamics with praise
 * and comment actions. BimPresenter does the network work and calls back into the View methods
 * here, such as getRecentlyOpenedFileSuccess, getPraiseSuccess, addCommentSuccess and
 * requestError, which update the adapters and the refresh layout. findView must run before
 * initEvent, because the listeners are attached to views it looks up. onResume creates the
 * presenter if none was set and reloads the feed and the shortcut labels. The fields dynamicId and
 * position carry the row last acted on from the adapter callbacks to the presenter's replies.
 */
package com.velravex.bim.view.fragment.bim;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.BimContract;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.ProjectIntroductionBean;
import com.velravex.bim.net.bean.bim.ProjectListTopBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.presenter.bim.BimPresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.MyGridLayoutManager;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.AddEngineeringDynamicActivity;
import com.velravex.bim.view.activity.bim.BimModelActivity;
import com.velravex.bim.view.activity.bim.DocumentActivity;
import com.velravex.bim.view.activity.bim.EngineeringDynamicActivity;
import com.velravex.bim.view.activity.bim.LocalFileActivity;
import com.velravex.bim.view.activity.bim.QuestionActivity;
import com.velravex.bim.view.activity.bim.TaskListActivity;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.adapter.bim.BimEngineeringDynamicAdapter;
import com.velravex.bim.view.adapter.bim.SwitchProjectPopWindowAdapter;
import com.velravex.bim.view.adapter.bim.TvBimListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;
import com.velravex.bim.view.widget.SelfAdaptionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for the project switcher list, the shortcut
 * grid and the dynamics feed; the two itemClick overloads serve the switcher (project id and name)
 * and the grid (position).
 */
public class BimFragment extends BaseFragment implements BimContract.View, SwitchProjectPopWindowAdapter.ItemClickListener, TvBimListAdapter.DelClickListener, BimEngineeringDynamicAdapter.SwipeMenuListener {

    private View root;
    private BimPresenter mPresenter;
    private RelativeLayout rlBimTopPanel;
    private RecyclerView rvRecentlyOpenedFileList;
    private ImageView ivBimProjectIcon;
    private TextView tvBimProjectName;
    private View vBimStatusBar;
    private LinearLayout llBimMenuPanel;
    private TextView tvRecentlyOpenedFile;
    private TextView tvBimProjectSwitch;
    private TvBimListAdapter mAdapter;
    /**
     * Each popup is rebuilt every time it opens; these fields keep the latest one so it can be
     * dismissed from the all-projects footer, a project pick or the comment send button.
     */
    private CustomPopWindow switchProjectPopWindow, docMorePopWindow;
    private SelfAdaptionListView lvSwitchProject;
    private SwitchProjectPopWindowAdapter switchProjectPopWindowAdapter;
    private TextView allProject;
    private SmartRefreshLayout srlRecentlyOpenedFile;
    /**
     * Feed page index, 1-based. Refresh resets it to 1 and load-more advances it. onResume and
     * addCommentSuccess reload every loaded page as one page 1.
     */
    private int pageNumber = 1;
    /**
     * Shortcut labels, rebuilt in onResume in a fixed order that itemClick(int) maps by index: 0
     * model, 1 dynamics, 2 task, 3 question, 4 document, 5 cache.
     */
    private List<String> iconList;
    private BimEngineeringDynamicAdapter bimRecentlyOpenedFileAdapter;
    private RecyclerView tvBimList;
    private ImageView tvAddEngineeringDynamic;
    private View switchProjectPopWindowView, addCommentView;
    private TextView addCommentText;
    private EditText addCommentEdit;
    /**
     * Id of the dynamic last praised, unpraised or opened for commenting; the comment send button
     * posts against this id.
     */
    private int dynamicId;
    /**
     * Feed row of the last praise action; getPraiseSuccess writes the returned praise list into
     * whichever row this holds when the reply arrives.
     */
    private int position;
    /**
     * Display width in pixels, measured in findView and used as the comment popup's width so it
     * spans the screen.
     */
    private int windowWidth;
    private List<DynamicListBean.ListBean> dynamicList;
    private TextView tvBimDoc;
    private TextView tvBimCacheDoc;
    private TextView tvBimBimMode;
    private TextView tvBimTask;

    /**
     * Both lists are created here, so they exist before any callback; onResume later clears and
     * refills iconList rather than replacing it.
     */
    public BimFragment() {
        iconList = new ArrayList<>();
        dynamicList = new ArrayList<>();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_bim, container, false);
        return root;
    }

    /**
     * Does nothing until a presenter is set; onResume creates one when setPresenter was never
     * given a non-null presenter.
     */
    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public static BimFragment newInstance() {
        return new BimFragment();
    }

    /**
     * A null argument is ignored, so this never clears an existing presenter.
     */
    @Override
    public void setPresenter(BimPresenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {
        // Refresh and load-more both go through getAllDynamic with the fixed page size; the reply
        // lands in getRecentlyOpenedFileSuccess or, on failure, in requestError, and both of those
        // stop the spinner.
        srlRecentlyOpenedFile.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ++pageNumber;
                mPresenter.getAllDynamic(pageNumber, Constants.RECENTLY_OPENED_FILE_PAGE_OF_NUMBER);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                mPresenter.getAllDynamic(pageNumber, Constants.RECENTLY_OPENED_FILE_PAGE_OF_NUMBER);
            }
        });
        // 全部项目
        allProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchProjectPopWindow != null) {
                    switchProjectPopWindow.dissmiss();
                }
                AllProjectListActivity.actionStart(mActivity, true);
            }
        });
        //切换项目
        tvBimProjectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchProjectPopWindowAdapter != null) {
                    switchProjectPopWindowAdapter.getDataList();
                }
                // A new popup is built on every tap around the same inflated view, so the project
                // list and its footer persist between openings; it drops down below the tapped
                // switch label.
                switchProjectPopWindow =
                        new CustomPopWindow.PopupWindowBuilder(mActivity)
                                .setView(switchProjectPopWindowView)
                                .setFocusable(true)
                                .setOutsideTouchable(false)
                                .enableBackgroundDark(true)
                                .setAnimationStyle(R.style.PopupAnimation)
                                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .create()
                                .showAsDropDown(v);
            }
        });
        // 添加项目动态
        tvAddEngineeringDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入项目动态添加页
                AddEngineeringDynamicActivity.actionStart(mActivity);
            }
        });
        addCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text for the dynamic stored by addComment, then closes the popup
                // and clears the field so the next opening starts blank; the feed is reloaded
                // later, in addCommentSuccess.
                mPresenter.addComment(dynamicId, "", addCommentEdit.getText().toString());
                docMorePopWindow.dissmiss();
                addCommentEdit.setText("");
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token is taken from the comment view's window.
                if (imm != null)
                    imm.hideSoftInputFromWindow(addCommentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    protected void findView() {
        // Looks up the fragment's views and inflates the two popup layouts once with no parent, so
        // they can be handed to CustomPopWindow each time a popup opens.
        rlBimTopPanel = root.findViewById(R.id.rl_bim_top_panel);
        rvRecentlyOpenedFileList = root.findViewById(R.id.rv_recently_opened_file_list);
        ivBimProjectIcon = root.findViewById(R.id.iv_bim_projectIcon);
        tvBimProjectName = root.findViewById(R.id.tv_bim_projectName);
        vBimStatusBar = root.findViewById(R.id.v_bim_status_bar);
        llBimMenuPanel = root.findViewById(R.id.ll_bim_menu_panel);
        tvRecentlyOpenedFile = root.findViewById(R.id.tv_recently_opened_file);
        tvBimProjectSwitch = root.findViewById(R.id.tv_bim_projectSwitch);
        rvRecentlyOpenedFileList.setLayoutManager(new LinearLayoutManager(mActivity));
        switchProjectPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.switch_project_pop_window_layout, null);
        lvSwitchProject = switchProjectPopWindowView.findViewById(R.id.lv_switch_project);
        View footerView = View.inflate(mActivity, R.layout.lv_switch_project_bottom_layout, null);
        allProject = footerView.findViewById(R.id.tv_switch_project_all_project);
        // The all-projects link is a footer of the switcher list, so it shows below every project
        // row.
        lvSwitchProject.addFooterView(footerView);
        ivBimProjectIcon = root.findViewById(R.id.iv_bim_projectIcon);
        tvBimProjectName = root.findViewById(R.id.tv_bim_projectName);
        llBimMenuPanel = root.findViewById(R.id.ll_bim_menu_panel);
        tvBimProjectSwitch = root.findViewById(R.id.tv_bim_projectSwitch);
        srlRecentlyOpenedFile = root.findViewById(R.id.srl_recently_opened_file);
        rlBimTopPanel = root.findViewById(R.id.rl_bim_top_panel);
        rvRecentlyOpenedFileList = root.findViewById(R.id.rv_recently_opened_file_list);
        vBimStatusBar = root.findViewById(R.id.v_bim_status_bar);
        tvRecentlyOpenedFile = root.findViewById(R.id.tv_recently_opened_file);
        tvBimList = root.findViewById(R.id.tv_bim_List);
        // Four columns for six shortcuts gives two rows (4 + 2), and the grid's own scrolling is
        // turned off.
        MyGridLayoutManager manager = new MyGridLayoutManager(mActivity, 4);
        manager.setScrollEnabled(false);
        tvBimList.setLayoutManager(manager);
        tvAddEngineeringDynamic = root.findViewById(R.id.tv_add_engineering_dynamic);
        addCommentView = LayoutInflater.from(mActivity).inflate(R.layout.add_comment_pop_window_layout, null);

        addCommentEdit = addCommentView.findViewById(R.id.add_comment_edit);
        addCommentText = addCommentView.findViewById(R.id.add_comment_edit_true);
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        windowWidth = outSize.x;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter == null) {
            // On a first resume without an injected presenter, one is created here.
            mPresenter = new BimPresenter(mActivity, this);
        }
        // Asks for one page of size pageSize × pageNumber; after two load-mores pageNumber is 3,
        // so rows 1 to 3 × size come back in one reply and the list keeps as many rows as were
        // loaded.
        mPresenter.getAllDynamic(1, Constants.RECENTLY_OPENED_FILE_PAGE_OF_NUMBER * pageNumber);
        // Labels are read with getString on each resume, so they follow the current locale.
        iconList.clear();
        iconList.add(getString(R.string.bim_mode));
        iconList.add(getString(R.string.project_dynamic));
        iconList.add(getString(R.string.task));
        iconList.add(getString(R.string.bim_question));
        iconList.add(getString(R.string.doc));
        iconList.add(getString(R.string.cache_doc));
        // The adapter is created once; later resumes only notify it that the refilled list
        // changed.
        if (mAdapter == null) {
            mAdapter = new TvBimListAdapter(iconList, this, mActivity);
            tvBimList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failure callback from the presenter; it ends whichever spinner is running and shows the
     * message as a short toast.
     */
    @Override
    public void requestError(String str) {
        if (null != srlRecentlyOpenedFile && srlRecentlyOpenedFile.isRefreshing()) {
            srlRecentlyOpenedFile.finishRefresh();
        }
        if (null != srlRecentlyOpenedFile && srlRecentlyOpenedFile.isLoading()) {
            // The page that failed is asked for again by the next load-more.
            --pageNumber;
            srlRecentlyOpenedFile.finishLoadmore();
        }
        ToastUtils.showShort(str);
    }

    @Override
    public void getProjectListTopSuccess(List<ProjectListTopBean> listTopBeans) {
        // A fresh adapter replaces the old one on each reply; itemClick(String, String) later
        // treats its presence as the sign that the project list has loaded.
        switchProjectPopWindowAdapter = new SwitchProjectPopWindowAdapter(mActivity, listTopBeans, this);
        lvSwitchProject.setAdapter(switchProjectPopWindowAdapter);
    }

    @Override
    public void getProjectIntroductionSuccess(ProjectIntroductionBean projectIntroductionBean) {
        // Passes the bundled project icon as the default image for the project picture.
        GlideUtils.loadImageView(mActivity, projectIntroductionBean.getPic(), ivBimProjectIcon, R.mipmap.bim_project_icon);
        tvBimProjectName.setText(projectIntroductionBean.getName());
    }

    /**
     * The parameter shadows the dynamicList field, so the field is not touched here; the received
     * list replaces the adapter's data through setDataList rather than being appended here.
     */
    @Override
    public void getRecentlyOpenedFileSuccess(List<DynamicListBean.ListBean> dynamicList) {
        // Both spinners are checked because the same callback answers refresh, load-more and the
        // reloads from onResume and addCommentSuccess.
        if (null != srlRecentlyOpenedFile && srlRecentlyOpenedFile.isRefreshing()) {
            srlRecentlyOpenedFile.finishRefresh();
        }
        if (null != srlRecentlyOpenedFile && srlRecentlyOpenedFile.isLoading()) {
            srlRecentlyOpenedFile.finishLoadmore();
        }
        if (bimRecentlyOpenedFileAdapter == null) {
            bimRecentlyOpenedFileAdapter = new BimEngineeringDynamicAdapter(dynamicList, this, mActivity);
            rvRecentlyOpenedFileList.setAdapter(bimRecentlyOpenedFileAdapter);
        } else {
            bimRecentlyOpenedFileAdapter.setDataList(dynamicList);
            bimRecentlyOpenedFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void praiseSuccess(int projectDynamicId) {
        // 点赞列表查询
        mPresenter.getPraiseList(projectDynamicId);
    }

    @Override
    public void addCommentSuccess() {
        // Reloads every loaded page, 10 items each, so the comment shows wherever its dynamic is.
        mPresenter.getAllDynamic(1, Constants.RECENTLY_OPENED_FILE_PAGE_OF_NUMBER * pageNumber);
    }

    @Override
    public void getPraiseSuccess(List<PraiseListBean> praiseListBeans) {
        bimRecentlyOpenedFileAdapter.setPraiseList(position, praiseListBeans);
    }

    /**
     * Project picked in the switcher: closes the popup, then saves the choice through the
     * presenter and starts MainActivity, but only once the project list adapter exists.
     */
    @Override
    public void itemClick(String projectId, String projectName) {
        if (switchProjectPopWindow != null) {
            switchProjectPopWindow.dissmiss();
        }
        if (switchProjectPopWindowAdapter != null) {
            mPresenter.saveProjectId(projectId, projectName);
            MainActivity.actionStart(mActivity);
        }
    }

    /**
     * Maps a grid index to a screen in the same order as the labels set in onResume; any index
     * outside 0 to 5 does nothing.
     */
    @Override
    public void itemClick(int position) {
        if (position == 0) {//BIM
            BimModelActivity.actionStart(mActivity, 5);
        } else if (position == 1) {//项目动态
            // 进入项目动态列表页
            EngineeringDynamicActivity.actionStart(mActivity);
        } else if (position == 2) {//任务
            TaskListActivity.actionStart(mActivity);
        } else if (position == 3) {//问题
            QuestionActivity.actionStart(mActivity);
        } else if (position == 4) {//文档
            DocumentActivity.actionStart(mActivity, false);
        } else if (position == 5) {//缓存文件
            LocalFileActivity.actionStart(mActivity);
        }
    }

    // 点赞
    @Override
    public void praiseClicks(int position, DynamicListBean.ListBean listBean) {
        // Stores the row and the dynamic id before the request, so that praiseSuccess and
        // getPraiseSuccess apply the result to this row.
        this.position = position;
        dynamicId = listBean.getId();
        mPresenter.praise(dynamicId);
    }

    // 取消点赞
    @Override
    public void cancelPraiseClicks(int position, DynamicListBean.ListBean listBean) {
        this.position = position;
        dynamicId = listBean.getId();
        // 取消点赞
        mPresenter.cancelPraise(listBean, dynamicId);
    }

    // 取消点赞
    @Override
    public void cancelPraiseListClicks(int position, List<PraiseListBean> listPraiseListBean, DynamicListBean.ListBean listBean) {
        this.position = position;
        dynamicId = listBean.getId();
        // 取消点赞
        mPresenter.cancelPraiseList(listPraiseListBean, dynamicId);
    }

    // 添加评论
    @Override
    public void addComment(DynamicListBean.ListBean listBean) {
        // Only the id is stored; the popup reuses the single inflated view and text box, which was
        // cleared after the last send.
        dynamicId = listBean.getId();
        // Full screen width, anchored at the bottom of the activity's decor view with no offset.
        docMorePopWindow =
                new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(addCommentView)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .enableBackgroundDark(true)
                        .size(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Required by one of the listener interfaces; taps on a task tree item do nothing on this
     * screen.
     */
    @Override
    public void itemClicks(TaskTreeBean taskTreeBean) {

    }

}
