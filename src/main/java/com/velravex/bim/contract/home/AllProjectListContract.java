/*
 * Project list contract. The View, typed with AllProjectListPresenter, accepts ProjectListBean
 * lists, an error String, a token String and two no-argument calls. The Presenter declares paging,
 * saving and deleting by String id, and fetching a token.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.AllProjectListPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface AllProjectListContract {
    interface View extends BaseView<AllProjectListPresenter> {
        void setListViewData(List<ProjectListBean> data);
        void requestError(String error);
        void getIMTokenSuccess(String token);
        void tokenExpired();
        void connectSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * Both arguments are plain ints, so swapping page and pageSize still compiles.
         */
        void getProjectList(int page, int pageSize);
        void saveProjectId(String id,String code);
        void deleteProject(String id);
        void getIMTokenFromServer();
        /**
         * The token String is the only argument here, while getIMTokenFromServer takes none.
         */
        void connectRongIM(String token);
    }
}
