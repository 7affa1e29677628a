/*
 * The Presenter declares a no-argument getUser. The View accepts a list of
 * UserListsBean.UserListBean or an error String through getError.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.net.bean.mine.UserListsBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.MemberSelectPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface MemberSelectContract {
    interface View extends BaseView<MemberSelectPresenter> {
        void getError(String error);
        void setListViewData(List<UserListsBean.UserListBean> userLists);
    }

    interface Presenter extends BasePresenter {
     void getUser();
    }
}
