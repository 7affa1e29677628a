package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.EditPhotoPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;

public interface EditPhotoContract {
    interface View extends BaseView<EditPhotoPresenter> {

        //请求数据错误
        void requestError(String message);

        //编辑任务成功
        void uploadSuccess();
    }

    /**
     * The task id arrives as a String and the picture as a File, passed separately after the
     * description.
     */
    interface Presenter extends BasePresenter {

        //上传描述和照片
        void bimTaskUploadFileWithDes(String description, String taskId, File file);
    }

}
