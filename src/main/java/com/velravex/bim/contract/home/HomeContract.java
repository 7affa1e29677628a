/*
 * The Presenter works with an Activity or Fragment and a String tag. The View accepts a Uri, a
 * boolean permission flag or a no-argument permissionError.
 */
package com.velravex.bim.contract.home;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.HomePresenter;
import com.velravex.bim.view.BaseView;

public interface HomeContract {
    interface View extends BaseView<HomePresenter> {
        void returnUri(Uri uri);
        void requestCameraPermissionSuccess(boolean isOpenCamera);
        void permissionError();
    }

    interface Presenter extends BasePresenter {
        void openCamera(Activity activity);
        /**
         * This isOpenCamera has the same name as the boolean that requestCameraPermissionSuccess
         * takes on the View.
         */
        void requestCameraPermission(Fragment fragment,boolean isOpenCamera);
        void openImageChooserActivity(Activity activity);
        void onClick(String tag);
    }
}
