package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.CreateQuestionApi;
import com.velravex.bim.net.api.bim.QuestionUploadApi;
import com.velravex.bim.net.api.bim.QuestionUploadFileListApi;
import com.velravex.bim.net.api.mine.AddressListListenerApi;
import com.velravex.bim.net.bean.bim.DocParamBean;
import com.velravex.bim.net.bean.bim.UploadFileListBean;
import com.velravex.bim.net.bean.bim.UserParamBean;
import com.velravex.bim.net.bean.bim.VoiceParamBean;

import java.io.File;
import java.util.List;

/**
 * Description：发布问题
 */
public class QuestionUploadModel extends BaseModel {

    public QuestionUploadModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Sends a single file, here named voice, together with uuid, type and userId.
     */
    public void uploadFile(String uuid, int type, String userId, File voice, HttpOnNextListener listener) {

        QuestionUploadApi questionUploadApi = new QuestionUploadApi(mContext, listener);
        questionUploadApi.setParameters(uuid, type, userId, voice);
        manager.doHttpDeal(questionUploadApi);
    }
    /**
     * Same as uploadFile, but a whole list of files goes out in one request.
     */
    public void uploadFileList(String uuid, int type, String userId, List<File> files, HttpOnNextListener listener) {

        QuestionUploadFileListApi questionUploadFileListApi = new QuestionUploadFileListApi(mContext, listener);
        questionUploadFileListApi.setParameters(uuid, type, userId, files);
        manager.doHttpDeal(questionUploadFileListApi);
    }
    /**
     * Same parameterless address-list request as CreateQuestionModel.getUser.
     */
    public void getUser(HttpOnNextListener listener) {
        AddressListListenerApi addressListListenerApi=new AddressListListenerApi(mContext,listener);
        addressListListenerApi.setParameters();
        manager.doHttpDeal(addressListListenerApi);
    }

    /**
     * Fourteen values are forwarded by position. Many neighbouring ones are plain Strings, so
     * swapping them would still compile and would send the wrong fields.
     */
    public void createQuestion(String bim360ProjectId, String title, String content, List<UserParamBean> approver, String problemTypeId
            , String idd, String problemSpaceId, String reqTime, String reqTime2, String pushpinAttrs, String identifyTableId
            , List<UploadFileListBean> fileListProlist, List<DocParamBean> docParamBeanList, List<VoiceParamBean> fileList, HttpOnNextListener listener) {
        CreateQuestionApi createQuestionApi = new CreateQuestionApi(mContext, listener);
        createQuestionApi.setParameters(bim360ProjectId, title, content, approver, problemTypeId, idd,
                problemSpaceId, reqTime, reqTime2, pushpinAttrs, identifyTableId, fileListProlist, docParamBeanList, fileList);
        manager.doHttpDeal(createQuestionApi);
    }
}
