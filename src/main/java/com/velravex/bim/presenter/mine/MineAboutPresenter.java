/*
 * Presenter for the about screen. The constructor links it to the view and creates a
 * PersonMineDetailModel, but start is empty, so neither the view nor the model is used after
 * construction.
 */
package com.velravex.bim.presenter.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.mine.MineAboutContract;
import com.velravex.bim.model.mine.PersonMineDetailModel;
import com.velravex.bim.presenter.BasalPresenter;

/**
 * Describe:关于我们
 *
 */
public class MineAboutPresenter extends BasalPresenter implements MineAboutContract.Presenter {

    private MineAboutContract.View mView;
    private PersonMineDetailModel model;

    /**
     * 构造器
     *
     * @param mContext
     * @param mView
     */
    public MineAboutPresenter(RxAppCompatActivity mContext, MineAboutContract.View mView) {
        super(mContext);
        this.mView = mView;
        // Registers itself with the view from inside the constructor, before the model field is
        // assigned.
        mView.setPresenter(this);
        if (model == null) {
            model = new PersonMineDetailModel(mContext);
        }
    }

    @Override
    public void start() {

    }
}
