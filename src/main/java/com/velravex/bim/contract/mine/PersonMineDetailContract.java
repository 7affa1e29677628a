/*
 * Pairs a presenter interface with no methods of its own and a view interface whose one added
 * callback, setUserInfo, takes no arguments.
 */
package com.velravex.bim.contract.mine;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.mine.PersonMineDetailPresenter;
import com.velravex.bim.view.BaseView;

/**
 * 个人中心详情契约
 */
public interface PersonMineDetailContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<PersonMineDetailPresenter>{
        void setUserInfo();
    }
}
