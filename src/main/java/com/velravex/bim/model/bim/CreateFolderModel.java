/*
 * Sends one request built from a project id, a parent folder id and a folder name through
 * BaseModel's HttpManager.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.CreateFolderApi;

/**
 * Description：创建文件夹 Model
 */
public class CreateFolderModel extends BaseModel{

    public CreateFolderModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    public void createFolder(String projectId, String parentFolderId, String folderName, HttpOnNextListener listener) {
        CreateFolderApi createFolderApi = new CreateFolderApi(mContext, listener);
        // All three values are strings forwarded by position, so callers must keep this order.
        // Results arrive only through the listener.
        createFolderApi.setParameters(projectId, parentFolderId, folderName);
        manager.doHttpDeal(createFolderApi);
    }
}
