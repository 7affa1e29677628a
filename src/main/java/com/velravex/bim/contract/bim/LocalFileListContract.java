/*
 * Browses cached local files like the model list contract, but each loaded File array comes with a
 * Map of String to String. The presenter loads a path, refreshes, goes back, deletes one or the
 * checked files and opens a file, and the view gets Intents, a finish request and errors.
 */
package com.velravex.bim.contract.bim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.LocalFileListPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface LocalFileListContract {

    interface View extends BaseView<LocalFileListPresenter> {
        //加载本地文件列表
        void loadLocalFileList(File[] list, Map<String, String> map);

        void finishActivity();

        void startOpenFile(Intent intent);

        void requestPermissionError(String message);

        void requestError(String message);
    }

    /**
     * The checked lists hold Boolean flags only, so files are picked by position.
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


    }
}
