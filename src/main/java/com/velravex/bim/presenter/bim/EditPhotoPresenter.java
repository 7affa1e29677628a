/*
 * Uploads one file with a description for a task through EditPhotoModel and reports success, or
 * the error message, to the view; start does nothing.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.bim.EditPhotoContract;
import com.velravex.bim.model.bim.EditPhotoModel;
import com.velravex.bim.net.bean.bim.UploadPhotoWithDesBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.io.File;
import java.util.List;

public class EditPhotoPresenter extends BasalPresenter implements EditPhotoContract.Presenter {

    private EditPhotoContract.View mView;
    private EditPhotoModel model;

    public EditPhotoPresenter(RxAppCompatActivity mContext, EditPhotoContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        if(model==null){
            model=new EditPhotoModel(mContext);
        }
    }

    @Override
    public void bimTaskUploadFileWithDes(String description, String taskId, File file) {
        // The returned list is not read: any successful reply, even an empty list, calls
        // uploadSuccess.
        model.bimTaskUploadFileWithDes(description, taskId, file, new HttpOnNextListener<List<UploadPhotoWithDesBean>>() {
            @Override
            public void onNext(List<UploadPhotoWithDesBean> bean) {
                mView.uploadSuccess();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only e.getMessage() reaches the view, which may be null for exceptions built
                // without a message.
                mView.requestError(e.getMessage());
            }
        });

    }



    @Override
    public void start() {

    }

}
