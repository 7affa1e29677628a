/*
 * Shows a searchable, paged list of BIM models and lets the user download them, open them, or pick
 * one. Search edits, pull-to-refresh and load-more all go to the presenter as requests, and the
 * presenter answers through setRefreshDocData or requestError. Download start and pause go from
 * the adapter through this fragment to the presenter, and progress comes back by the same path. An
 * EventBus subscription, registered in initView and removed in onDestroy, redraws the rows. The
 * presenter must be set through setPresenter before onActivityCreated, which calls it without a
 * null check.
 */
package com.velravex.bim.view.fragment.bim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.BimModelContract;
import com.velravex.bim.model.bim.MessageEvent;
import com.velravex.bim.net.bean.bim.BimModelListBean;
import com.velravex.bim.presenter.bim.BimModelPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.LocalBimModelDetailActivity;
import com.velravex.bim.view.adapter.bim.BimModelListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BimModelFragment extends BaseFragment implements BimModelContract.View, BimModelListAdapter.OnItemClickListener, BimModelListAdapter.OnClickListener {

    private View root;
    private RecyclerView rvModelList;
    private EditText etModelSearch;
    private BimModelPresenter mPresenter;
    private BimModelListAdapter bimModelListAdapter;
    private TitleBar tbBimModel;
    private SmartRefreshLayout srlModelRefresh;
    /**
     * Page number sent with each request. Each search edit and each refresh reset it to 1, and
     * each load-more adds one, so it tracks the last page asked for rather than the last page
     * received.
     */
    private int page = 1;
    private NestedScrollView nsvModelScroll;
    /**
     * Read from the arguments. A value of 4 makes row clicks return the chosen model to the
     * calling activity instead of opening the viewer.
     */
    private int type;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_bim_model, container, false);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // for the fragment's lifetime.
        EventBus.getDefault().register(this);
        // Arguments exist only when the fragment is built through newInstance; without them
        // getArguments returns null and this line throws.
        type = getArguments().getInt("type");
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public static BimModelFragment newInstance(int type) {
        BimModelFragment bimModelFragment = new BimModelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bimModelFragment.setArguments(bundle);
        return bimModelFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load asks for page 1 with whatever text the search box holds at this point, which
        // is normally empty.
        mPresenter.getBimModelList(etModelSearch.getText().toString().trim(), page, Constants.BIM_MODEL_PAGE_OF_NUMBER);
        mPresenter.requestWritePermission(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        etModelSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request for page 1 with the trimmed text. Clearing the box
                // sends an empty query.
                page = 1;
                mPresenter.getBimModelList(etModelSearch.getText().toString().trim(), page, Constants.BIM_MODEL_PAGE_OF_NUMBER);
            }
        });
        tbBimModel.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View v) {
                // The title bar's back button closes the whole host activity, not just this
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
        srlModelRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page with the same trimmed query; the result comes back
                // through setRefreshDocData.
                page++;
                mPresenter.getBimModelList(etModelSearch.getText().toString().trim(), page, Constants.BIM_MODEL_PAGE_OF_NUMBER);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1, then asks both the presenter and the adapter
                // to pause downloads, so that rows and download tasks stay in step.
                page = 1;
                mPresenter.getBimModelList(etModelSearch.getText().toString().trim(), page, Constants.BIM_MODEL_PAGE_OF_NUMBER);
                mPresenter.pauseAll();
                if (bimModelListAdapter != null) {
                    bimModelListAdapter.pauseAll(true);
                }
            }
        });
    }

    @Override
    protected void findView() {
        rvModelList = root.findViewById(R.id.rv_model_list);
        etModelSearch = root.findViewById(R.id.et_model_search);
        tbBimModel = root.findViewById(R.id.tb_bim_model);
        // Sets the layout manager here, before setRefreshDocData attaches an adapter on the first
        // result.
        rvModelList.setLayoutManager(new LinearLayoutManager(mActivity));
        srlModelRefresh = root.findViewById(R.id.srl_model_refresh);
        rvModelList = root.findViewById(R.id.rv_model_list);
        etModelSearch = root.findViewById(R.id.et_model_search);
        tbBimModel = root.findViewById(R.id.tb_bim_model);
        nsvModelScroll = root.findViewById(R.id.nsv_model_scroll);
    }

    /**
     * Ends whichever indicator is running, load-more or refresh. On the first call it builds the
     * adapter from the given list. On later calls the argument is not passed on; the adapter only
     * redraws the list it already holds.
     */
    @Override
    public void setRefreshDocData(final List<BimModelListBean.ListBean> bimModelList) {
        if (srlModelRefresh != null && srlModelRefresh.isLoading()) {
            srlModelRefresh.finishLoadmore();
        }
        if (srlModelRefresh != null && srlModelRefresh.isRefreshing()) {
            srlModelRefresh.finishRefresh();
        }
        if (bimModelListAdapter == null) {
            bimModelListAdapter = new BimModelListAdapter(bimModelList, mActivity);
            // Sends the adapter's row callbacks (onClick, startDown, pauseDown) to this fragment.
            bimModelListAdapter.setOnClickListener(this);
            rvModelList.setAdapter(bimModelListAdapter);
        } else {
            bimModelListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void requestError(String message) {
        // Stops both indicators so a failed request does not leave a spinner running, then shows
        // the message.
        if (srlModelRefresh != null && srlModelRefresh.isLoading()) {
            srlModelRefresh.finishLoadmore();
        }
        if (srlModelRefresh != null && srlModelRefresh.isRefreshing()) {
            srlModelRefresh.finishRefresh();
        }
        ToastUtils.showShort(message);
    }

    /**
     * The progress callbacks pass the row position straight to the adapter, so they need a list to
     * have been shown first.
     */
    @Override
    public void updateProgress(int position, long current, long total) {
        bimModelListAdapter.updateProgress(position, current, total);
    }

    @Override
    public void downFinish(int position) {
        bimModelListAdapter.downFinish(position);
    }

    @Override
    public void downError(int position) {
        bimModelListAdapter.downError(position);
    }

    @Override
    public void setPresenter(BimModelPresenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onClick(String id, String name, String path, int downState) {
        // In picker mode, returns RESULT_OK with modelId and modelName to the calling activity and
        // closes it. No download or file check happens.
        if (type == 4) {
            Intent intent = new Intent();
            intent.putExtra("modelId", id);
            intent.putExtra("modelName", name);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();

        } else {
            boolean isExist = fileIsExists(path);
            // The viewer serves the folder the archive was unzipped into: the URL's file name.
            String folder = path.substring(path.lastIndexOf(getString(R.string.slash)) + 1, path.lastIndexOf(getString(R.string.point)));
            // Opens in local mode only when the file exists and downState is 2 or 5. A missing
            // file, or any other state, opens online mode. If the path lacks either separator
            // string in the expected order, the substring above throws before this point.
            if (isExist && (downState == 2 || downState == 5)) {
                LocalBimModelDetailActivity.actionStart(mActivity, folder, Constants.IOC_LOCAL);
            } else {
                LocalBimModelDetailActivity.actionStart(mActivity, folder, Constants.IOC_ONLINE);
            }
        }
    }

    @Override
    public void startDown(int position, List<BimModelListBean.ListBean> bimModelList) {
        // Passes the whole list along with the position so the presenter can find the row's item
        // itself.
        mPresenter.starDown(position, bimModelList);
    }

    @Override
    public void pauseDown(int position) {
        mPresenter.pauseDown(position);
    }

    @Override
    public boolean fileIsExists(String filepath) {
        return mPresenter.fileIsExists(filepath);
    }

    //用于接收状态通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any MessageEvent redraws every row; the event's contents are not read.
        bimModelListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Downloads are stopped when the fragment is destroyed, so they do not outlive the
            // screen that shows their progress.
            mPresenter.stopAllDown();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

    @Override
    public void requestWriteSDPermissionSuccess() {

    }

}
