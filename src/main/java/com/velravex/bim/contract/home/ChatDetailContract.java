/*
 * The View, typed with ChatDetailPresenter, declares only requestError, and the Presenter adds
 * nothing to BasePresenter.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.ChatDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface ChatDetailContract {

    interface View extends BaseView<ChatDetailPresenter> {

        void requestError(String error);

    }

    interface Presenter extends BasePresenter {

    }
}
