/*
 * Compresses an edited question photo: compressPic takes the image File, and the result returns
 * through compressPicSuccess with the output File, or requestError with a message.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionEditPhotoPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;

public interface QuestionEditPhotoContract {

    interface View extends BaseView<QuestionEditPhotoPresenter> {
        void requestError(String message);

        //压缩图片成功
        void compressPicSuccess(File outputFile);
    }

    interface Presenter extends BasePresenter {

        //压缩图片
        void compressPic(File imageFile);
    }

}
