/*
 * Pairs a contacts view with its presenter: getContacts starts the fetch, and the view hears back
 * through list data, add or delete success, or an error message.
 */
package com.velravex.bim.contract;

import com.velravex.bim.net.bean.mine.ContactsBean;
import com.velravex.bim.presenter.AddressListPresenter;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface AddressListContract {
    interface View extends BaseView<AddressListPresenter> {
        void getError(String errorMessage);

        void deleteSuccess();

        void addSuccess();

        /**
         * Receives the inner UserListBean rows, not the whole ContactsBean.
         */
        void setListViewData(List<ContactsBean.UserListBean> list);

    }

    interface Presenter extends BasePresenter {
        void getContacts();
    }

}
