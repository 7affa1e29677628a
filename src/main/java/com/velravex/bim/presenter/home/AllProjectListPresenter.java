/*
 * Loads the project list page by page through AllProjectListModel and gives the view one growing
 * list, deletes projects, stores the chosen project in shared preferences, and gets and connects
 * an IM token. The IM user id sent to the server is built from the stored userId, projectId and
 * projectCode. saveProjectId and the login-time user info save should therefore run before
 * getIMTokenFromServer. The token delivered by getIMTokenSuccess is what connectRongIM expects.
 * Request and connection errors reach the view through requestError, while a rejected token goes
 * to tokenExpired.
 */
package com.velravex.bim.presenter.home;

import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.Constants;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.MyApplication;
import com.velravex.bim.contract.home.AllProjectListContract;
import com.velravex.bim.model.home.AllProjectListModel;
import com.velravex.bim.net.bean.home.DeleteProjectBean;
import com.velravex.bim.net.bean.home.IMTokenBean;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.net.bean.home.RefreshProjectListMessageBean;
import com.velravex.bim.presenter.BasalPresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllProjectListPresenter extends BasalPresenter implements AllProjectListContract.Presenter {

    private AllProjectListContract.View mView;
    private AllProjectListModel model;

    private int pageNumber = 1; //当前页码数
    private int pageSize = Constants.PROJECT_LIST_PAGE_OF_NUMBER;  //每页加载记录数
    private final List<ProjectListBean> dataList; //数据来源,第一页时清空后重新加载

    public AllProjectListPresenter(RxAppCompatActivity context, AllProjectListContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        dataList = new ArrayList<>();
        if (model == null) {
            model = new AllProjectListModel(context);
        }
    }

    @Override
    public void getProjectList(final int page, int size) {
        pageNumber = page;
        pageSize = size;
        model.getProjectList(page, size, new HttpOnNextListener<List<ProjectListBean>>() {
            @Override
            public void onNext(List<ProjectListBean> list) {
                // Page 1 restarts the list and any later page appends to it. For example, page 1
                // returns 10 items and page 2 returns 10 more, so the view then gets 20.
                if (page == 1){
                    dataList.clear();
                }
                dataList.addAll(list);
                // The same list object is handed to the view on every call, so the view sees the
                // presenter's accumulated contents.
                mView.setListViewData(dataList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void deleteProject(String projectId) {
        model.deleteProject(projectId, new HttpOnNextListener<DeleteProjectBean>() {
            @Override
            public void onNext(DeleteProjectBean deleteProjectBean) {
                // dataList is not changed here; screens listening for
                // RefreshProjectListMessageBean are expected to reload the list themselves.
                EventBus.getDefault().post(new RefreshProjectListMessageBean()); //通知刷新项目列表
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void saveProjectId(String projectId, String projectCode) {
        // getIMTokenFromServer reads back these two keys, along with the userId saved at login, to
        // build the IM user id.
        sharedUtil.putString("projectId", projectId);
        sharedUtil.putString("projectCode", projectCode);
    }

    @Override
    public void getIMTokenFromServer() {
        // 用户ID-项目ID-项目编号 组成IM用户标识
        model.getIMTokenFromServer(sharedUtil.getString("userId", "") + "-" + sharedUtil.getString("projectId", "") + "-" + sharedUtil.getString("projectCode", ""),
                sharedUtil.getString("nickname", ""), sharedUtil.getString("headPortrait", ""), new HttpOnNextListener<IMTokenBean>() {
                    @Override
                    public void onNext(IMTokenBean imTokenBean) {
                        mView.getIMTokenSuccess(imTokenBean.getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.requestError(e.getMessage());
                    }
                });
    }

    @Override
    public void connectRongIM(String token) {
        // Connects only when the current process name equals the app's package name, so the
        // connection is made in the main process alone; any other process just logs.
        if (mContext.getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(mContext.getApplicationContext()))){
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("RongIM", "--onTokenIncorrect");
                    // A token the IM server rejects is reported through tokenExpired rather than
                    // requestError, so the view can handle it apart from other failures.
                    mView.tokenExpired();
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("RongIM", "--onSuccess" + s);
                    mView.connectSuccess();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("RongIM", "--onError" + errorCode);
                    mView.requestError("rongError：" + errorCode);
                }
            });
        } else {
            Log.d("RongIM", "--onErrorppppp");
        }
    }

    @Override
    public void start() {

    }
}
