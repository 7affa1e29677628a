/*
 * Presenter for the user's own detail screen. The constructor registers it with the view and
 * creates a PersonMineDetailModel, and start only asks the view to show user info, with no model
 * call.
 */
package com.velravex.bim.presenter.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.mine.PersonMineDetailContract;
import com.velravex.bim.model.mine.PersonMineDetailModel;
import com.velravex.bim.presenter.BasalPresenter;

/**
 * Describe: 我的
 *
 */
public class PersonMineDetailPresenter extends BasalPresenter implements PersonMineDetailContract.Presenter {

    private PersonMineDetailContract.View mView;
    private PersonMineDetailModel model;

    /**
     * 构造器
     *
     * @param mContext
     * @param mView
     */
    public PersonMineDetailPresenter(RxAppCompatActivity mContext, PersonMineDetailContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        if (model == null) {
            model = new PersonMineDetailModel(mContext);
        }
    }

    @Override
    public void start() {
        // The view fills in the user info by itself, since this call passes it no data.
        mView.setUserInfo();
    }
}
