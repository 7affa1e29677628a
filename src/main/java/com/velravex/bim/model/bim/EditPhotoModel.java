/*
 * Sends one request, an EditPhotoApi carrying a description, a task id and a file, through
 * BaseModel's HttpManager. The outcome is delivered to the listener.
 */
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
     * Description, task id and file go out together as one EditPhotoApi request.
     */
    public void bimTaskUploadFileWithDes(String description,String taskId, File file, HttpOnNextListener listener) {
        EditPhotoApi editPhotoApi = new EditPhotoApi(mContext, listener);
        // description and taskId are both strings, so their order here must match setParameters,
        // because a swap would still compile.
        editPhotoApi.setParameters(description,taskId, file);
        manager.doHttpDeal(editPhotoApi);
    }
}
