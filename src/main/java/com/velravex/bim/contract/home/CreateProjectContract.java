package com.velravex.bim.contract.home;

import android.support.v4.app.Fragment;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.CreateProjectPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;

public interface CreateProjectContract {
    interface View extends BaseView<CreateProjectPresenter> {
        void requestError(String str);

        void requestPermissionSuccess();

        void compressPicSuccess(File file);

        void getSelfName(String str);

        void createProjectSuccess();
    }

    interface Presenter extends BasePresenter {
        void requestPermissions(Fragment fragment);

        void compressPic(final File file);

        /**
         * Nine positional arguments, most of them Strings, so a swapped pair compiles silently.
         * projectManagerJson and userInfoJson are single JSON Strings, not lists.
         */
        void createProject(String projectName, File picFile, String projectCode,
                           String projectManagerJson, String userInfoJson, String comments, int isPublic,
                           String type, String projectId);
    }
}
