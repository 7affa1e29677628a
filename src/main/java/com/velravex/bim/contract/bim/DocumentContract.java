package com.velravex.bim.contract.bim;

import android.support.v4.app.Fragment;

import com.velravex.bim.net.bean.bim.DocListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.DocumentPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;

public interface DocumentContract {
    /**
     * There are two permission callbacks: requestPermissionSuccess and
     * requestWriteSDPermissionSuccess. downUpdate carries no data.
     */
    interface View extends BaseView<DocumentPresenter> {
        //请求数据错误
        void requestError(String message);

        //申请权限
        void requestPermissionSuccess();

        //刷新并加载数据
        void setRefreshDocData(List<DocListBean> list);

        //给Activity传递图片路径
        void compressPicSuccess(File outputFile);

        //上传文件成功
        void uploadFileSuccess();

        //删除文件
        void deleteDocSuccess();

        void downUpdate();

        void requestWriteSDPermissionSuccess();
    }

    /**
     * Folder pid position differs between calls. It comes first in getFileList and deleteDoc but
     * last in uploadFile, and these are all Strings the compiler will not check.
     */
    interface Presenter extends BasePresenter {
        //加载文档列表
        void getFileList(String pid, String name);

        //申请权限
        void requestPermission(Fragment fragment);

        //压缩图片
        void compressPic(File imageFile);

        //上传文件
        void uploadFile(File file, String fileSize, String fileName, String pid);

        //删除文件
        void deleteDoc(String pid, String docId, String docType);

        //判断文件是否存在
        boolean fileIsExists(String filePath);

        void requestWritePermission(Fragment fragment);
    }

}
