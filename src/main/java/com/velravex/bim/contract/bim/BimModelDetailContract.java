/*
 * Declares an empty view and presenter pair for the model detail screen, adding nothing to
 * BaseView or BasePresenter.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.BimModelDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface BimModelDetailContract {
    interface View extends BaseView<BimModelDetailPresenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
