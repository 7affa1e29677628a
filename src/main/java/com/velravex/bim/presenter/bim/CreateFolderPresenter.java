/*
 * Validates a folder name, then asks the model to create the folder under a parent in the current
 * project. The view is told about an empty name, a success or the error message.
 */
package com.velravex.bim.presenter.bim;

import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.CreateFolderContract;
import com.velravex.bim.model.bim.CreateFolderModel;
import com.velravex.bim.net.bean.bim.CreateFolderBean;
import com.velravex.bim.presenter.BasalPresenter;

public class CreateFolderPresenter extends BasalPresenter implements CreateFolderContract.Presenter {

    private CreateFolderContract.View mView;
    private CreateFolderModel model;
    /**
     * Read once in the constructor, so a project switch made afterwards does not change where this
     * presenter creates folders.
     */
    private final String projectId;

    public CreateFolderPresenter(RxAppCompatActivity context, CreateFolderContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        projectId = sharedUtil.getString("projectId", "");
        if (model == null) {
            model = new CreateFolderModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void createFolder(String parentId, String name) {
        // TextUtils.isEmpty is true for both null and empty names; such input stops here and no
        // request is sent.
        if (TextUtils.isEmpty(name)) {
            mView.folderNameNull();
            return;
        }
        model.createFolder(projectId, parentId, name, new HttpOnNextListener<CreateFolderBean>() {
            @Override
            public void onNext(CreateFolderBean createFolderBean) {
                mView.createFolderSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }
}
