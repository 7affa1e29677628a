/*
 * Contract for choosing a project: the View, typed with ChooseProjectPresenter, accepts
 * ProjectListBean lists or an error String.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.ChooseProjectPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface ChooseProjectContract {
    interface View extends BaseView<ChooseProjectPresenter> {
        void setListViewData(List<ProjectListBean> data);
        void requestError(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * pageNum comes before pageSize and both are ints, so swapping them still compiles;
         * loadProjectListData takes no arguments.
         */
        void getProjectList(int pageNum, int pageSize);

        void loadProjectListData();
        void saveProjectId(String id, String code);
    }
}
