/*
 * Connects the model detail screen to its view and a BimModelDetailModel. start does nothing and
 * no requests are made, so the presenter only registers with the view and holds the model.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.bim.BimModelDetailContract;
import com.velravex.bim.model.bim.BimModelDetailModel;
import com.velravex.bim.presenter.BasalPresenter;

public class BimModelDetailPresenter extends BasalPresenter implements BimModelDetailContract.Presenter {
    private BimModelDetailContract.View mView;
    private BimModelDetailModel model;

    public BimModelDetailPresenter(RxAppCompatActivity context, BimModelDetailContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        if (model == null){
            model = new BimModelDetailModel(context);
        }
    }

    @Override
    public void start() {

    }
}
