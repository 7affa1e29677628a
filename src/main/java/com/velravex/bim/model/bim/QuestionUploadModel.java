/*
 * Supports publishing a question. It uploads one file or a list of files against a project, type
 * and problemId, and fetches users through a parameterless AddressListListenerApi. It also sends
 * the full question with its members, dates, content, status and attached image, document and
 * voice lists. Each method builds its API object with the activity and listener and dispatches it
 * through BaseModel's HttpManager. Nothing here orders the calls, so any sequencing between
 * uploads and createQuestion is left to the caller.
 */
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
     * Sends a single file together with projectId, type and problemId.
     */
    public void uploadFile(String projectId, int type, String problemId, File file, HttpOnNextListener listener) {

        QuestionUploadApi questionUploadApi = new QuestionUploadApi(mContext, listener);
        questionUploadApi.setParameters(projectId, type, problemId, file);
        manager.doHttpDeal(questionUploadApi);
    }
    /**
     * Unlike uploadFile, this puts every file in the list into one QuestionUploadFileListApi
     * request rather than one request per file.
     */
    public void uploadFileList(String projectId, int type, String problemId, List<File> files, HttpOnNextListener listener) {

        QuestionUploadFileListApi questionUploadFileListApi = new QuestionUploadFileListApi(mContext, listener);
        questionUploadFileListApi.setParameters(projectId, type, problemId, files);
        manager.doHttpDeal(questionUploadFileListApi);
    }
    public void getUser(HttpOnNextListener listener) {
        AddressListListenerApi addressListListenerApi=new AddressListListenerApi(mContext,listener);
        addressListListenerApi.setParameters();
        manager.doHttpDeal(addressListListenerApi);
    }

    public void createQuestion(String id, String projectId, String title, List<UserParamBean> groupUsers, String categoryId
            , String specialityId, String priority, String startDate, String endDate, String content, String status
            , List<UploadFileListBean> imageList, List<DocParamBean> attachmentList, List<VoiceParamBean> recordList, HttpOnNextListener listener) {
        CreateQuestionApi createQuestionApi = new CreateQuestionApi(mContext, listener);
        // Fourteen values go out by position and ten of them are strings, so an argument in the
        // wrong slot compiles without error.
        createQuestionApi.setParameters(id, projectId, title, groupUsers, categoryId, specialityId,
                priority, startDate, endDate, content, status, imageList, attachmentList, recordList);
        manager.doHttpDeal(createQuestionApi);
    }
}
