/*
 * Sends a task's progress value through `TaskProgressModel`, then tells the view of success or
 * passes it the error message. Each call builds its own listener.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.bim.TaskProgressContract;
import com.velravex.bim.model.bim.TaskProgressModel;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

public class TaskProgressPresenter extends BasalPresenter implements TaskProgressContract.Presenter {
    private TaskProgressContract.View mView;
    private TaskProgressModel model;
    /**
     * Set to an empty list in the constructor.
     */
    private List<String> taskList;

    public TaskProgressPresenter(RxAppCompatActivity context, TaskProgressContract.View view) {
        super(context);
        this.mView = view;
        // The presenter registers itself with the view before its model is created.
        view.setPresenter(this);
        taskList = new ArrayList<>();
        if (model == null) {
            model = new TaskProgressModel(context);
        }
    }

    @Override
    public void start() {

    }

    /**
     * The progress value goes to the model without a range check. The response string is ignored;
     * only the fact of success reaches the view.
     */
    @Override
    public void setProgress(String taskId, int progress) {
        HttpOnNextListener<String> listener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                mView.setProgressSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        model.setProgress(taskId, progress, listener);
    }
}
