/*
 * Makes one request built as an AddressListListenerApi and hands it to BaseModel's HttpManager,
 * which delivers the result to the listener.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.mine.AddressListListenerApi;

/**
 * Description：创建问题 Model
 */
public class CreateQuestionModel extends BaseModel{

    public CreateQuestionModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
    public void getUser(HttpOnNextListener listener) {

        AddressListListenerApi addressListListenerApi=new AddressListListenerApi(mContext,listener);
        // setParameters is called with no arguments before dispatch, the same way
        // QuestionUploadModel.getUser does.
        addressListListenerApi.setParameters();
        manager.doHttpDeal(addressListListenerApi);
    }

}
