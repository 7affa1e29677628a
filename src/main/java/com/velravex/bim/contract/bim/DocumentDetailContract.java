package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.DocumentDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface DocumentDetailContract {
    interface View extends BaseView<DocumentDetailPresenter> {
    }

    /**
     * This links a downloaded file's local path to its document id, with docId first.
     */
    interface Presenter extends BasePresenter {
        //保存地址
        void saveDownLoadFileInfo(String docId,String filePath);
    }
}
