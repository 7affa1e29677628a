/*
 * Sends one request, a MineApi built from the two token values, through the HttpManager held by
 * BaseModel. The outcome reaches the given listener.
 */
package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.api.mine.MineApi;

/**
 * Description：MineActivity的Model，主页的
 */
public class MineModel extends BaseModel {
    public MineModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Sends accessToken and refreshToken through MineApi; the result goes to the listener.
     */
    public void goBack(String accessToken, String refreshToken, HttpOnNextListener listener) {
        MineApi mineApi = new MineApi(mContext, listener);
        // Both tokens are strings, so their order must match setParameters: accessToken first,
        // then refreshToken.
        mineApi.setParameters(accessToken, refreshToken);
        manager.doHttpDeal(mineApi);
    }

}
