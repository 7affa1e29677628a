/*
 * Sends one request for a project id and a category through QuestionSelectTypeApi and BaseModel's
 * HttpManager. The listener gets the result.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.QuestionSelectTypeApi;

/**
 * actions:问题选择类型
 */
public class QuestionSelectTypeModel extends BaseModel {


    public QuestionSelectTypeModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Sends both projectId and category. The result goes to the listener.
     */
    public void requestType(String projectId, String category, HttpOnNextListener httpOnNextListener) {
        QuestionSelectTypeApi questionSelectTypeApi = new QuestionSelectTypeApi(mContext, httpOnNextListener);
        // Both values are strings forwarded by position, so projectId must come first. Swapping
        // them would compile and send the wrong query.
        questionSelectTypeApi.setParameters(projectId, category);
        manager.doHttpDeal(questionSelectTypeApi);
    }

}
