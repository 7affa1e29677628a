/*
 * Gives the question settings view success and error callbacks; the presenter declares nothing
 * beyond BasePresenter.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionSettingPresenter;
import com.velravex.bim.view.BaseView;

public interface QuestionSettingContract {

    interface View extends BaseView<QuestionSettingPresenter> {
        void setSuccess();
        void requestError(String message);
    }

    interface Presenter extends BasePresenter {

    }


}
