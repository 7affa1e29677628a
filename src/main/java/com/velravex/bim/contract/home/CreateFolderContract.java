package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.CreateFolderPresenter;
import com.velravex.bim.view.BaseView;

public interface CreateFolderContract {
    interface View extends BaseView<CreateFolderPresenter> {
        void requestError(String error);
        void createFolderSuccess();
        void folderNameNull();
    }

    interface Presenter extends BasePresenter {
        /**
         * parentId comes before folderName, and both are Strings, so swapping them still compiles.
         */
        void createFolder(String parentId,String folderName);
    }
}
