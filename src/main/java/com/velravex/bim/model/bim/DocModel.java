package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.DocDeleteApi;
import com.velravex.bim.net.api.bim.DocListApi;
import com.velravex.bim.net.api.bim.UploadFileApi;

import java.io.File;

/**
 * Description：Doc页Mode
 */
public class DocModel extends BaseModel {
    public DocModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Forwards the project id, folder id and top_folder unchanged.
     */
    public void getDocList(String bim360ProjectId, String bim360FolderId, String top_folder, HttpOnNextListener listener) {
        DocListApi docListApi = new DocListApi(mContext, listener);
        docListApi.setParameters(bim360ProjectId, bim360FolderId, top_folder);
        manager.doHttpDeal(docListApi);
    }

    /**
     * Sends the project id, user id and item id, in this order, to delete one item.
     */
    public void deleteDoc(String bim360ProjectId, String userId, String itemId, HttpOnNextListener listener) {
        DocDeleteApi docDeleteApi = new DocDeleteApi(mContext, listener);
        docDeleteApi.setParameters(bim360ProjectId, userId, itemId);
        manager.doHttpDeal(docDeleteApi);
    }

    /**
     * The file goes out in the same request as versionId and itemId. Results come back through the
     * listener.
     */
    public void uploadFile(String bim360ProjectId, File file, String userId, String versionId, String itemId, HttpOnNextListener listener) {
        UploadFileApi uploadFileApi = new UploadFileApi(mContext, listener);
        uploadFileApi.setParameters(bim360ProjectId, file, userId, versionId, itemId);
        manager.doHttpDeal(uploadFileApi);
    }
}
