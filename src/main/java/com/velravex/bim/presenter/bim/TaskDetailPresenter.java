/*
 * Loads a task's details, deletes an attached picture and updates task progress, each through
 * `TaskDetailModel`. Every method builds its own listener, which forwards the result to the view
 * or sends the error message to `requestError`. No state is shared between calls.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.bim.TaskDetailContract;
import com.velravex.bim.model.bim.TaskDetailModel;
import com.velravex.bim.net.bean.bim.TaskDetailBean;
import com.velravex.bim.presenter.BasalPresenter;

/**
 * Holds only the view and the model, so several requests can be in flight at once without
 * affecting each other.
 */
public class TaskDetailPresenter extends BasalPresenter implements TaskDetailContract.Presenter {
    private TaskDetailContract.View mView;
    private TaskDetailModel model;

    public TaskDetailPresenter(RxAppCompatActivity context, TaskDetailContract.View view) {
        super(context);
        this.mView = view;
        view.setPresenter(this);
        if (model == null) {
            model = new TaskDetailModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getTaskDetail(String uid, String modelId) {
        // The bean is passed to the view unchanged.
        HttpOnNextListener<TaskDetailBean> listener = new HttpOnNextListener<TaskDetailBean>() {
            @Override
            public void onNext(TaskDetailBean bean) {
                mView.taskDetailSuccess(bean);
            }

            @Override
            public void onError(Throwable e) {
                // Only the message text reaches the view.
                mView.requestError(e.getMessage());
            }
        };
        model.getTaskDetail(uid, modelId, listener);
    }

    @Override
    public void deletePic(int picId) {
        // The string body of the delete response is ignored; only success is signalled.
        HttpOnNextListener<String> listener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                mView.deletePicSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        model.deletePic(picId, listener);
    }

    /**
     * Success does nothing, so the view learns only about failures from this call. The value of
     * `progress` is passed to the model without any range check.
     */
    public void setProgress(String taskId, int progress) {
        HttpOnNextListener<String> listener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        model.setProgress(taskId, progress, listener);
    }
}
