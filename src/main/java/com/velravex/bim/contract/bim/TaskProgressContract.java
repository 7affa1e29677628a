/*
 * Pairs a View, typed with TaskProgressPresenter, with a Presenter whose single method takes a
 * String id and an int progress. The View takes a no-argument success call or an error String.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.TaskProgressPresenter;
import com.velravex.bim.view.BaseView;

public interface TaskProgressContract {
    interface View extends BaseView<TaskProgressPresenter> {
        void setProgressSuccess();
        void requestError(String error);
    }

    interface Presenter extends BasePresenter {
        void setProgress(String id, int progress);
    }
}
