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
     * Forwards the project id, pid and name unchanged.
     */
    public void getDocList(String projectId, String pid, String name, HttpOnNextListener listener) {
        DocListApi docListApi = new DocListApi(mContext, listener);
        docListApi.setParameters(projectId, pid, name);
        manager.doHttpDeal(docListApi);
    }

    /**
     * Sends the project id, id and type, in this order, to delete one item.
     */
    public void deleteDoc(String projectId, String id, String type, HttpOnNextListener listener) {
        DocDeleteApi docDeleteApi = new DocDeleteApi(mContext, listener);
        docDeleteApi.setParameters(projectId, id, type);
        manager.doHttpDeal(docDeleteApi);
    }

    /**
     * The file goes out in the same request as fileSize, fileName and pid. Results come back
     * through the listener.
     */
    public void uploadFile(String projectId, File file, String fileSize, String fileName, String pid, HttpOnNextListener listener) {
        UploadFileApi uploadFileApi = new UploadFileApi(mContext, listener);
        uploadFileApi.setParameters(projectId, file, fileSize, fileName, pid);
        manager.doHttpDeal(uploadFileApi);
    }
}
