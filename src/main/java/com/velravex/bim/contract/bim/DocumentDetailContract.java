package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.DocumentDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface DocumentDetailContract {
    interface View extends BaseView<DocumentDetailPresenter> {
    }

    /**
     * This links a downloaded file's cache name to its original file name, with fileName first.
     */
    interface Presenter extends BasePresenter {
        //保存地址
        void saveDownLoadFileInfo(String fileName,String originalFileName);
    }
}
