/*
 * Binds itself as the code detail view's presenter and creates a CodeDetailModel at construction;
 * start has no work and no request is made.
 */
package com.velravex.bim.presenter.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.home.CodeDetailContract;
import com.velravex.bim.model.home.CodeDetailModel;
import com.velravex.bim.presenter.BasalPresenter;

public class CodeDetailPresenter extends BasalPresenter implements CodeDetailContract.Presenter {

    private CodeDetailContract.View mView;

    private CodeDetailModel model;
    public CodeDetailPresenter(RxAppCompatActivity context, CodeDetailContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);
        if (model == null) {
            model = new CodeDetailModel(context);
        }
    }

    @Override
    public void start() {

    }
}
