package com.velravex.bim.contract.bim;

import android.support.v4.app.Fragment;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.LocalFilePresenter;
import com.velravex.bim.view.BaseView;

public interface LocalFileContract {
    /**
     * Only errors carry text; the success callbacks carry no data.
     */
    interface View extends BaseView<LocalFilePresenter> {
        void requestPermissionSuccess();
        void requestError(String error);
        //删除成功
        void deleteSuccess();
    }

    /**
     * deleteFiles takes two booleans in a fixed order. Swapping deleteDocCache and deleteBimCache
     * still compiles.
     */
    interface Presenter extends BasePresenter {
        //请求权限
        void requestPermission(Fragment fragment);

        //删除Bim模型管理文件
        void deleteFiles(boolean deleteDocCache, boolean deleteBimCache);
    }
}
