/*
 * Browses local model files. The presenter loads a directory path, with a flag for arriving by
 * going back, refreshes it, goes up to the parent, deletes one file or the checked ones, and opens
 * a file. The view receives File arrays, an Intent to start for opening, a request to finish, and
 * error messages.
 */
package com.velravex.bim.contract.bim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.LocalBimModelListPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;

public interface LocalBimModelListContract {

    interface View extends BaseView<LocalBimModelListPresenter> {
        //加载本地文件列表
        void loadLocalFileList(File[] list);

        void finishActivity();

        void startOpenFile(Intent intent);

        void requestPermissionError(String message);

        void requestError(String message);
    }

    /**
     * requestWritePermission and deleteFiles get Boolean flags with no File references, so they
     * pick files by position in the list the presenter holds.
     */
    interface Presenter extends BasePresenter {
        //加载本地文件列表
        void loadLocalFileList(String path, boolean fromBack);

        //刷新文件列表
        void refreshFileList();

        //请求权限
        void requestPermission(Fragment fragment);

        //请求写权限
        void requestWritePermission(Fragment fragment, List<Boolean> isCheckedList);

        //删除文件
        void deleteFile(File deteleFile);

        //批量删除文件
        void deleteFiles(List<Boolean> isCheckedList);

        //打开文件
        void openFile(File openFile);

        //返回上级目录
        void backFolder();

        /**
         * Takes and returns a File array, unlike the void methods above.
         */
        File[] filterFolder(File[] list);
    }
}
