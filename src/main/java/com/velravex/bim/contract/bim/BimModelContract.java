/*
 * Drives a model list with downloads. The presenter searches by keyword with page and pageSize,
 * asks for write permission through a Fragment, pauses or stops all downloads and checks whether a
 * file path exists. Download news returns to the view by list position.
 */
package com.velravex.bim.contract.bim;

import android.support.v4.app.Fragment;

import com.velravex.bim.net.bean.bim.BimModelListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.BimModelPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface BimModelContract {

    /**
     * updateProgress gives raw byte counts; as a percentage, 2,500,000 read of 10,000,000 is 25.
     */
    interface View extends BaseView<BimModelPresenter> {
        //刷新并加载数据
        void setRefreshDocData(List<BimModelListBean.ListBean> list);

        //获取权限成功
        void requestWriteSDPermissionSuccess();

        //下载成功，通知UI刷新，包括增加进度条
        void downFinish(int position);

        //下载错误，更新UI
        void downError(int position);

        //更新进度
        void updateProgress(int position, long bytesRead, long contentLength);

        void requestError(String message);
    }

    /**
     * Constants.BIM_MODEL_PAGE_OF_NUMBER supplies a pageSize of 10 for getBimModelList.
     */
    interface Presenter extends BasePresenter {

        //加载bim模型列表
        void getBimModelList(String keyword, int page, int pageSize);

        //停止并全部加入未完成列表
        void pauseAll();

        //停止并全部删除所有任务信息
        void stopAllDown();

        //申请读写权限
        void requestWritePermission(Fragment fragment);

        //判断文件是否存在
        boolean fileIsExists(String filePath);
    }

}
