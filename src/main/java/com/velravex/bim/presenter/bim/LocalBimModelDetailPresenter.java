/*
 * Registers itself with a local-model-detail view, creates a DocModel from the same activity, and
 * prepares an empty folderPaths list and a tempFiles array field; start does nothing.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.bim.LocalBimModelDetailContract;
import com.velravex.bim.model.bim.DocModel;
import com.velravex.bim.presenter.BasalPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalBimModelDetailPresenter  extends BasalPresenter implements LocalBimModelDetailContract.Presenter {

    private LocalBimModelDetailContract.View mView;
    private DocModel model;
    private List<String> folderPaths;
    private File[] tempFiles;

    public LocalBimModelDetailPresenter(RxAppCompatActivity mContext, LocalBimModelDetailContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        folderPaths=new ArrayList<>();
        if(model==null){
            // model is still null in a fresh instance, so each presenter creates one DocModel
            // here.
            model=new DocModel(mContext);
        }
    }



    @Override
    public void start() {

    }

}
