/*
 * Shows a paged list of engineering dynamics with pull-to-refresh and load-more, and handles
 * praise, un-praise, commenting and image taps coming from the list adapter. Each list request
 * goes to the presenter as getAllDynamic(page, size), and each result comes back through
 * setRefreshDocData, which ends any running refresh or load-more animation and hands the list to
 * the adapter. Click callbacks first record the item's id and position in fields, and later
 * presenter replies read them back. Praising runs in three steps: praise, then praiseSuccess
 * fetches the praise list, then getPraiseSuccess puts it into the row at the stored position.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.EngineeringDynamicContract;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.presenter.bim.EngineeringDynamicPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.AddEngineeringDynamicActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.adapter.bim.EngineeringDynamicAdapter;
import com.velravex.bim.view.adapter.bim.QuestionImageAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.util.List;

/**
 * Description 工程动态
 */

public class EngineeringDynamicFragment extends BaseFragment implements EngineeringDynamicContract.View, EngineeringDynamicAdapter.SwipeMenuListener, QuestionImageAdapter.OnItemClickListener {
    /**
     * Assigned only through setPresenter, which ignores null, so once a presenter is set it is
     * never cleared.
     */
    private EngineeringDynamicPresenter     mPresenter;
    private View                            root;
    private RecyclerView                    rvEngineeringDynamicList;
    private EngineeringDynamicAdapter       mAdapter;
    private TitleBar                        tbBimEngineeringDynamic;
    private SmartRefreshLayout              srlEngineeringDynamic;
    /**
     * One-based number of the last page asked for, with a fixed page size of 20; onResume and
     * addCommentSuccess use it to size a single reload covering every loaded page.
     */
    private int                             page = 1;
    private View                            addCommentView;
    private CustomPopWindow                 docMorePopWindow;
    /**
     * Screen width in pixels, measured once in findView and used as the width of the comment
     * popup.
     */
    private int                             windowWidth;
    private EditText                        addCommentEdit;
    private TextView                        addCommentText;
    /**
     * Id of the dynamic last touched through a praise or comment callback; the send button in the
     * popup posts the comment against this id.
     */
    private int                             dynamicId;
    /**
     * Row index of the last praise-related click; getPraiseSuccess writes the returned praise list
     * into this row.
     */
    private int                             position;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_engineering_dynamic, container, false);
        return root;
    }

    @Override
    protected void initEvent() {
        tbBimEngineeringDynamic.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                AddEngineeringDynamicActivity.actionStart(mActivity);
            }
        });
        srlEngineeringDynamic.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: two load-mores from page 1 move page to 3 and request page 3 with 20
                // items; a refresh moves it back to 1.
                page++;
                mPresenter.getAllDynamic(page,20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.getAllDynamic(page,20);
            }
        });
        addCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the typed text with an empty second argument for the dynamic set in
                // addComment. The popup is then dismissed and the field cleared, so the next popup
                // opens empty.
                mPresenter.addComment(dynamicId,"",addCommentEdit.getText().toString());
                docMorePopWindow.dissmiss();
                addCommentEdit.setText("");
            }
        });
    }

    @Override
    protected void findView() {
        rvEngineeringDynamicList = root.findViewById(R.id.rv_engineering_dynamic_list);
        rvEngineeringDynamicList.setLayoutManager(new LinearLayoutManager(mActivity));
        tbBimEngineeringDynamic = root.findViewById(R.id.tb_bim_engineering_dynamic);
        srlEngineeringDynamic = root.findViewById(R.id.srl_engineering_dynamic);

        // Inflated once without a parent and reused by every popup that addComment builds, so text
        // typed but not sent is still there the next time.
        addCommentView = LayoutInflater.from(mActivity).inflate(R.layout.add_comment_pop_window_layout, null); //处理popWindow 显示内容
        addCommentEdit = addCommentView.findViewById(R.id.add_comment_edit);
        addCommentText = addCommentView.findViewById(R.id.add_comment_edit_true);

        //屏幕宽度
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        // Display.getSize reports the usable width in pixels; only the x value is kept.
        Point outSize = new Point();
        display.getSize(outSize);
        windowWidth = outSize.x;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every loaded page as one page 1 each time the fragment returns to the foreground.
        mPresenter.getAllDynamic(1,20 * page);
    }

    @Override
    public void startPresenter() {
        // Does nothing if no presenter has been set yet.
        if(mPresenter != null){
            mPresenter.start();
        }
    }

    @Override
    public void requestError(String errorMsg) {
        if(srlEngineeringDynamic!=null&&srlEngineeringDynamic.isLoading()){
            // The page that failed is asked for again by the next load-more.
            page--;
            srlEngineeringDynamic.finishLoadmore();
        }
        // Checked separately from the loading state, so whichever animation is running gets
        // finished and the error toast is still shown.
        if(srlEngineeringDynamic!=null&&srlEngineeringDynamic.isRefreshing()){
            srlEngineeringDynamic.finishRefresh();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void setPresenter(EngineeringDynamicPresenter presenter) {
        if(presenter != null){
            mPresenter = presenter;
        }
    }

    /**
     * The arguments bundle is empty; the fragment needs no input to start.
     */
    public static EngineeringDynamicFragment newInstance() {
        Bundle args = new Bundle();
        EngineeringDynamicFragment fragment = new EngineeringDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void itemClicks(TaskTreeBean bean) {

    }

    @Override
    public void praiseClicks(int position, DynamicListBean.ListBean bean) {
        this.position = position;
        // The id and row are stored before the request so that the praiseSuccess and
        // getPraiseSuccess replies can be matched back to this row.
        dynamicId = bean.getId();
        mPresenter.praise(dynamicId);
    }

    @Override
    public void cancelPraiseClicks(int position, DynamicListBean.ListBean bean) {
        this.position = position;
        dynamicId = bean.getId();
        // Un-praising passes the whole item along with its id; the list variant below passes the
        // row's current praise list instead.
        mPresenter.cancelPraise(bean,dynamicId);
    }

    @Override
    public void cancelPraiseListClicks(int position, List<PraiseListBean> data, DynamicListBean.ListBean bean) {
        this.position = position;
        dynamicId = bean.getId();
        mPresenter.cancelPraiseList(data,dynamicId);
    }

    @Override
    public void addComment(DynamicListBean.ListBean bean) {
        dynamicId = bean.getId();
        // A new popup is built on each call around the shared addCommentView. It is as wide as the
        // screen, anchored to the bottom of the decor view, focusable so the keyboard can type
        // into it, and dims the background behind it.
        docMorePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(addCommentView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .size(windowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)// WRAP_CONTENT
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setRefreshDocData(List<DynamicListBean.ListBean> list) {
        if(srlEngineeringDynamic!=null&&srlEngineeringDynamic.isLoading()){
            srlEngineeringDynamic.finishLoadmore();
        }
        if(srlEngineeringDynamic!=null&&srlEngineeringDynamic.isRefreshing()){
            srlEngineeringDynamic.finishRefresh();
        }
        // The first result creates the adapter and passes this fragment as its callback target.
        // Later results replace the adapter's data and redraw the whole list.
        if(mAdapter == null){
            mAdapter = new EngineeringDynamicAdapter(list,this,mActivity);
            rvEngineeringDynamicList.setAdapter(mAdapter);
        }else{
            mAdapter.setDataList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void praiseSuccess(int id) {
       // A successful praise does not change the row by itself; it starts a fetch of the fresh
       // praise list for that dynamic.
       mPresenter.getPraiseList(id);
    }

    @Override
    public void addCommentSuccess() {
        // Reloads every loaded page so the new comment appears in the list.
        mPresenter.getAllDynamic(1,20 * page);
    }

    @Override
    public void getPraiseSuccess(List<PraiseListBean> beanList) {
        // Uses the row stored by the last praise click. If another praise click comes in before
        // this reply, the list goes to the newer row.
        mAdapter.setPraiseList(position,beanList);
    }



    @Override
    public void onItemClick(String picUrl) {
        // Opens the image viewer for the tapped picture URL.
        DocumentJpgDetailActivity.actionStart(mActivity, picUrl);
    }
}
