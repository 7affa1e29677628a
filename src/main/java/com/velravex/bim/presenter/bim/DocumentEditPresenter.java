/*
 * Presenter that registers itself with a document-edit view and keeps a DocumentEditModel built
 * from the same activity; start does nothing.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.bim.DocumentEditContract;
import com.velravex.bim.model.bim.DocumentEditModel;
import com.velravex.bim.presenter.BasalPresenter;

public class DocumentEditPresenter  extends BasalPresenter implements DocumentEditContract.Presenter {

    private DocumentEditContract.View mView;
    private DocumentEditModel model;


    public DocumentEditPresenter(RxAppCompatActivity mContext, DocumentEditContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        // model is still null in a fresh instance, so each presenter creates exactly one model
        // here.
        if(model==null){
            model=new DocumentEditModel(mContext);
        }
    }

    @Override
    public void start() {

    }


}
