/*
 * Declares an empty view and presenter pair for the document edit screen, adding nothing to
 * BaseView or BasePresenter.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.DocumentEditPresenter;
import com.velravex.bim.view.BaseView;

public interface DocumentEditContract {
    interface View extends BaseView<DocumentEditPresenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
