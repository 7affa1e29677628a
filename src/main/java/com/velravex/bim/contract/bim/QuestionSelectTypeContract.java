/*
 * Fetches the options to choose from for a question: requestType takes a type String, and the view
 * receives a SelectTypeBean list or an error message.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.SelectTypeBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionSelectTypePresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface QuestionSelectTypeContract {

    interface View extends BaseView<QuestionSelectTypePresenter> {
        void requestTypeSuccess(List<SelectTypeBean> list);
        void requestError(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * The options are fetched for the given type.
         */
        void requestType(String type);
    }


}
