package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.BimModelApi;

/**
 * Description：模型页MODEL
 */
public class BimModelModel extends BaseModel{
    public BimModelModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
    /**
     * Project id, folder id and paging values are forwarded in this order. Results arrive on the
     * listener.
     */
    public void getBimModelList(String bim360ProjectId, String bim360FolderId, int pageIndex, int pageSize, HttpOnNextListener listener) {
        BimModelApi bimModelApi = new BimModelApi(mContext, listener);
        bimModelApi.setParameters(bim360ProjectId, bim360FolderId, pageIndex, pageSize);
        manager.doHttpDeal(bimModelApi);
    }
}
