/*
 * Sends a problem's settings to the server through `QuestionModel` and tells the view whether the
 * request succeeded. The listener turns any response into a plain success call and passes errors
 * on as message text.
 */
package com.velravex.bim.presenter.bim;

import android.support.v4.app.Fragment;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionSettingContract;
import com.velravex.bim.model.bim.QuestionModel;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.List;

public class QuestionSettingPresenter extends BasalPresenter implements QuestionSettingContract.Presenter {
    private QuestionSettingContract.View mView;
    private QuestionModel model;

    private List<Fragment> fragmentList;
    /**
     * Field initializers run after the superclass constructor, so `mContext` here holds whatever
     * that constructor set. The three titles are unfinished, finished and deferred, in that order.
     */
    private String[] tabTitles = {mContext.getResources().getString(R.string.unfinished),
            mContext.getResources().getString(R.string.finished), mContext.getResources().getString(R.string.deferred)};

    public QuestionSettingPresenter(RxAppCompatActivity context, QuestionSettingContract.View view) {
        super(context);
        mView = view;
        // The view is bound before the model exists, so any call the view makes back inside
        // `setPresenter` would find `model` still null.
        mView.setPresenter(this);

        if (model == null) {
            model = new QuestionModel(context);
        }
    }

    @Override
    public void start() {

    }

    /**
     * `priority` is converted with `Integer.valueOf` before the request starts. A null or
     * non-numeric value such as "high" throws `NumberFormatException` and no request is sent.
     */
    public void settingProblem(String name, String content, String position,
                               String priority, String processType, String start) {
        HttpOnNextListener<CreateProjectBean> listener = new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean bean) {
                // The returned bean is ignored; only the fact of success reaches the view.
                mView.setSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        };
        //请求
        model.settingProblem(name, content, position, Integer.valueOf(priority), processType, start, listener);
    }
}
