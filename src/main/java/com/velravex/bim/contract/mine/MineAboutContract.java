/*
 * Pairs a presenter interface with no methods of its own and a view interface bound to
 * MineAboutPresenter that also adds nothing to BaseView.
 */
package com.velravex.bim.contract.mine;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.mine.MineAboutPresenter;
import com.velravex.bim.view.BaseView;

/**
 * Description：关于我们的契约
 */
public interface MineAboutContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<MineAboutPresenter> {

    }
}
