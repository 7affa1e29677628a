/*
 * Declares the two sides of a task list contract: a View that extends BaseView typed with the
 * concrete TaskListPresenter, not the nested Presenter, and a Presenter that extends
 * BasePresenter. Every Presenter method returns void. The View methods accept
 * TaskListBean.ListBean or TaskTreeBean lists, a Uri, a File or an error String.
 */
package com.velravex.bim.contract.bim;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velravex.bim.net.bean.bim.TaskListBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.TaskListPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;

public interface TaskListContract {
    interface View extends BaseView<TaskListPresenter> {
        void setRefreshDocData(List<TaskListBean.ListBean> data);
        void returnUri(Uri uri);
        void compressPicSuccess(File file);
        void taskUploadFileSuccess();
        void requestCameraPermissionSuccess();
        void setTaskTree(List<TaskTreeBean> data);
        void setProgressSuccess();
        void requestError(String str);
    }

    interface Presenter extends BasePresenter {
        void openCamera(Activity activity);
        /**
         * The final modifier on an interface parameter binds no implementation; each implementor
         * declares its own.
         */
        void compressPic(final File file);
        void taskUploadFile(String taskId,File file);
        void requestCameraPermission(Fragment fragment);
        /**
         * getProgressList takes the page and page size as ints, whereas setProgress identifies its
         * target by a String id.
         */
        void getProgressList(int page, int pageSize);
        void setProgress(String id, int progress);
    }
}
