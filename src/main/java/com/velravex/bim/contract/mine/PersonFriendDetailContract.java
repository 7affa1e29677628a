/*
 * Declares the calls between this screen's presenter and view. The presenter handles a permission
 * request made from a Fragment and checks whether a contact id is the user's own. The view
 * receives a FriendInfoBean, a permission-success signal and two kinds of error message.
 */
package com.velravex.bim.contract.mine;

import android.support.v4.app.Fragment;

import com.velravex.bim.net.bean.mine.FriendInfoBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.mine.PersonFriendDetailPresenter;
import com.velravex.bim.view.BaseView;

/**
 * 个人中心详情契约
 */
public interface PersonFriendDetailContract {
    interface Presenter extends BasePresenter {
        void requestPermission(Fragment fragment);

        boolean isSelf(String contactId);
    }

    interface View extends BaseView<PersonFriendDetailPresenter> {
        void setListViewData(FriendInfoBean bean);

        void requestPermissionSuccess();


        void loginError(String msg);

        void requestError(String msg);

    }
}
