/*
 * Supplies the lists of selectable options that the question-type view shows. The priority and
 * progress lists are built once in the constructor from string resources and fixed codes, and they
 * are returned at once. Any other type string is sent to the model together with the stored
 * project id. The reply replaces the contents of the cached list before it is handed to the view
 * through `requestTypeSuccess`, and failures reach the view as message text.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionSelectTypeContract;
import com.velravex.bim.model.bim.QuestionSelectTypeModel;
import com.velravex.bim.net.bean.bim.SelectTypeBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

public class QuestionSelectTypePresenter extends BasalPresenter implements QuestionSelectTypeContract.Presenter {
    private QuestionSelectTypeContract.View mView;
    private QuestionSelectTypeModel model;
    /**
     * A single list reused across network requests. It is cleared and refilled, so the view
     * receives the same list instance each time.
     */
    private List<SelectTypeBean> types;
    /**
     * Three fixed entries, in order: code 3 for urgency, 2 for medium and 1 for defer.
     */
    private final List<SelectTypeBean> priorityList;
    /**
     * Two fixed entries: code 0 for unfinished and 1 for finished.
     */
    private final List<SelectTypeBean> progressList;

    public QuestionSelectTypePresenter(RxAppCompatActivity context, QuestionSelectTypeContract.View view) {
        super(context);
        mView = view;
        // The view gets this presenter before the option lists and the model are set up.
        mView.setPresenter(this);
        types = new ArrayList<>();

        priorityList = new ArrayList<>();
        progressList = new ArrayList<>();
        priorityList.add(new SelectTypeBean("3", "3", context.getResources().getString(R.string.urgency)));
        priorityList.add(new SelectTypeBean("2", "2", context.getResources().getString(R.string.medium)));
        priorityList.add(new SelectTypeBean("1", "1", context.getResources().getString(R.string.defer)));
        progressList.add(new SelectTypeBean("0", "0", context.getResources().getString(R.string.unfinished)));
        progressList.add(new SelectTypeBean("1", "1", context.getResources().getString(R.string.finished)));

        // `model` has no initializer, so this check passes and a model is created every time the
        // constructor runs.
        if (model == null) {
            model = new QuestionSelectTypeModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestType(String type) {
        // The local types are answered without a network call, and the early return means no
        // listener is built for them.
        if ("priority".equals(type)) {
            mView.requestTypeSuccess(priorityList);
            return;
        }
        if ("progress".equals(type)) {
            mView.requestTypeSuccess(progressList);
            return;
        }
        HttpOnNextListener<List<SelectTypeBean>> listener = new HttpOnNextListener<List<SelectTypeBean>>() {
            @Override
            public void onNext(List<SelectTypeBean> bean) {
                // Clearing first means the list holds only the latest response, not results from
                // earlier calls.
                types.clear();
                types.addAll(bean);
                mView.requestTypeSuccess(types);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // `getMessage()` may be null for exceptions that carry no message.
                mView.requestError(e.getMessage());
            }
        };
        //请求
        model.requestType(sharedUtil.getString("projectId", ""), type, listener);
    }
}
