package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.EditPhotoApi;

import java.io.File;

/**
 * Description：bimEidt页的Model
 */
public class EditPhotoModel extends BaseModel {
    public EditPhotoModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
    /**
     * Task id, description and file go out together as one EditPhotoApi request.
     */
    public void bimTaskUploadFileWithDes(String taskId,String description, File file, HttpOnNextListener listener) {
        EditPhotoApi createFolderApi = new EditPhotoApi(mContext, listener);
        createFolderApi.setParameters(taskId,description, file);
        manager.doHttpDeal(createFolderApi);
    }
}
