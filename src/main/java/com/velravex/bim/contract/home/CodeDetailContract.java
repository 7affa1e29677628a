/*
 * Both nested interfaces are empty, so implementors carry only the members that BaseView and
 * BasePresenter declare.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.CodeDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface CodeDetailContract {
    interface View extends BaseView<CodeDetailPresenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
