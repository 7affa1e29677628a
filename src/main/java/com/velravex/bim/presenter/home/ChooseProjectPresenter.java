/*
 * Pages the project list through ChooseProjectModel into one accumulated list for the view and
 * stores the project the user picks in shared preferences. The page number and size used are the
 * arguments passed to getProjectList, and page 1 restarts the list.
 */
package com.velravex.bim.presenter.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.Constants;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.ChooseProjectContract;
import com.velravex.bim.model.home.ChooseProjectModel;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChooseProjectPresenter extends BasalPresenter implements ChooseProjectContract.Presenter {

    private ChooseProjectContract.View mView;
    private ChooseProjectModel model;

    private int page=1; //当前页码数
    private int pageSize = Constants.PROJECT_LIST_PAGE_OF_NUMBER;  //每页加载记录数
    private final List<ProjectListBean> dataList;

    public ChooseProjectPresenter(RxAppCompatActivity context, ChooseProjectContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        dataList = new ArrayList<>();
        if (model == null) {
            model = new ChooseProjectModel(context);
        }
    }

    @Override
    public void loadProjectListData() {

    }

    @Override
    public void getProjectList(final int page, int size) {
        model.getProjectList(page, size, new HttpOnNextListener<List<ProjectListBean>>() {
            @Override
            public void onNext(List<ProjectListBean> list) {
                // The first page clears earlier results and later pages append to them, so
                // repeated calls for pages 1, 2, 3 build one list in order.
                if (page == 1){
                    dataList.clear();
                }
                dataList.addAll(list);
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
    public void saveProjectId(String projectId, String projectCode) {
        // These are the same keys AllProjectListPresenter reads to build the IM user id.
        sharedUtil.putString("projectId", projectId);
        sharedUtil.putString("projectCode", projectCode);
    }

    @Override
    public void start() {
        // start goes through loadProjectListData, which has no body, so the list is only requested
        // when getProjectList is called.
        loadProjectListData();
    }
}
