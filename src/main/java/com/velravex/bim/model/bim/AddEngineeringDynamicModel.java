/*
 * Builds a single AddEngineeringDynamicApi from a list of files plus content, project, model and
 * position strings. It hands that request to BaseModel's HttpManager, and the response goes to the
 * listener.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.AddEngineeringDynamicApi;

import java.io.File;
import java.util.List;

public class AddEngineeringDynamicModel extends BaseModel {
    public AddEngineeringDynamicModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    public void issueDynamic(List<File> files, String content, String projectId, String modelId, String position, HttpOnNextListener httpOnNextListener) {
        AddEngineeringDynamicApi addEngineeringDynamicApi = new AddEngineeringDynamicApi(mContext, httpOnNextListener);
        // Arguments are forwarded positionally with the files first. The four strings share a
        // type, so swapping two of them would still compile.
        addEngineeringDynamicApi.setParameters(files, content,projectId,modelId,position);
        manager.doHttpDeal(addEngineeringDynamicApi);
    }
}
