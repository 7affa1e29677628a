package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.api.home.FindUserByIdApi;

/**
 * Description：MainActivity的Model
 */
public class MainModel extends BaseModel {
    public MainModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Sends both the user id and the code. The outcome reaches the listener asynchronously.
     */
    public void findUserById(String userId, String code, HttpOnNextListener listener) {
        FindUserByIdApi findUserByIdApi = new FindUserByIdApi(mContext, listener);
        findUserByIdApi.setParameters(userId, code);
        manager.doHttpDeal(findUserByIdApi);
    }

}
