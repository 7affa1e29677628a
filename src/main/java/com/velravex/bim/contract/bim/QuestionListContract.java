/*
 * Pages questions by type: requestQuestionByType takes page, pageSize and type, all ints in that
 * order, and the view gets the rows with an isLast flag, or an error message.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.QuestionListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionListPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface QuestionListContract {
    interface View extends BaseView<QuestionListPresenter> {
        //刷新问题列表数据
        void refreshQuestionData(List<QuestionListBean.ListBean> list, boolean isLast);

        void requestError(String message);
    }

    interface Presenter extends BasePresenter {
        //请求问题列表
        void requestQuestionByType(int page, int pageSize, int type);
    }
}
