/*
 * Lets the local model detail view show an error message; the presenter declares nothing beyond
 * BasePresenter.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.LocalBimModelDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface LocalBimModelDetailContract {

    interface View extends BaseView<LocalBimModelDetailPresenter> {
        void requestError(String message);
    }

    interface Presenter extends BasePresenter {

    }
}
