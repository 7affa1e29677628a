/*
 * Defines a screen for posting an entry with a photo. The presenter opens the camera from an
 * Activity and compresses a chosen image File. The view hears back through camera-permission
 * success, a gallery Uri, the compressed output File, a posted signal or an error message.
 */
package com.velravex.bim.contract.bim;

import android.app.Activity;
import android.net.Uri;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.AddEngineeringDynamicPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;

public interface AddEngineeringDynamicContract {
    interface View extends BaseView<AddEngineeringDynamicPresenter> {

        //打开相机成功
        void requestCameraPermissionSuccess();
        //打开相册成功
        void returnUri(Uri uri);
        //压缩图片成功
        void compressPicSuccess(File outputFile);
        //发表动态成功
        void issueSuccess();
        //请求数据错误
        void requestError(String message);

    }

    /**
     * compressPic is void, so its output File only arrives through View.compressPicSuccess.
     */
    interface Presenter extends BasePresenter {
        //打开相机
        void openCamera(Activity activity);
        //压缩图片
        void compressPic(File imageFile);
    }
}
