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
     * Project id, name and paging values are forwarded in this order. Results arrive on the
     * listener.
     */
    public void getBimModelList(String projectId, String name, int pageIndex, int pageSize, HttpOnNextListener listener) {
        BimModelApi bimModelApi = new BimModelApi(mContext, listener);
        bimModelApi.setParameters(projectId, name, pageIndex, pageSize);
        manager.doHttpDeal(bimModelApi);
    }
}
