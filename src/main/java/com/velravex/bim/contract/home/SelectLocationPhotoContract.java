/*
 * Photo picking contract. The View accepts image path Strings with a directory path and two
 * counts, a FolderModel list, and an Intent. The Presenter's only method takes the selected
 * images.
 */
package com.velravex.bim.contract.home;

import android.content.Intent;

import com.velravex.bim.net.bean.home.FolderModel;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.SelectLocationPhotoPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;
import java.util.Set;

public interface SelectLocationPhotoContract {
    interface View extends BaseView<SelectLocationPhotoPresenter>{
        /**
         * maxSelectCount and imageCount are adjacent ints, so swapping them compiles silently.
         */
        void setListViewData(List<String> images,String dirPath,int maxSelectCount ,int imageCount);
        void setResultFinish(Intent intent);
        void initDirPopupWindow(List<FolderModel> data);
    }

    interface Presenter extends BasePresenter{
        /**
         * Because the images come as a Set, each selected path appears at most once.
         */
        void setResult(Set<String> selectedImages);
    }
}
