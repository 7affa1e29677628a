/*
 * Gathers the question requests: a page of recently opened files, a paged question list filtered
 * by status, one question's detail, a page of its comments, posting a comment and updating its
 * settings. Every method builds one API object with the activity and listener, sets its parameters
 * by position and dispatches it through BaseModel's HttpManager. Results therefore arrive only
 * through the listener. The detail, comment list and comment-posting calls each take a uuid to
 * name the question.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.AddProblemCommentApi;
import com.velravex.bim.net.api.bim.RecentlyOpenedFileApi;
import com.velravex.bim.net.api.bim.RequestCommentApi;
import com.velravex.bim.net.api.bim.RequestQuestionApi;
import com.velravex.bim.net.api.bim.RequestQuestionDetailApi;
import com.velravex.bim.net.api.bim.SettingProblemApi;

/**
 * Description：问题Model
 */
public class QuestionModel extends BaseModel{

    public QuestionModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Builds the same RecentlyOpenedFileApi request as BimModel.getRecentlyOpenedFile.
     */
    public void getRecentlyOpenedFile(String projectId, int pageIndex, int pageSize, HttpOnNextListener listener) {
        RecentlyOpenedFileApi recentlyOpenedFileApi = new RecentlyOpenedFileApi(mContext, listener);
        recentlyOpenedFileApi.setParameters(projectId, pageIndex, pageSize);
        manager.doHttpDeal(recentlyOpenedFileApi);
    }

    /**
     * status is sent after the paging values. All four are forwarded unchanged.
     */
    public void requestQuestion(String projectId, int page, int pageSize, int status, HttpOnNextListener listener){
        RequestQuestionApi requestQuestionApi = new RequestQuestionApi(mContext, listener);
        requestQuestionApi.setParameters(projectId, page, pageSize, status);
        manager.doHttpDeal(requestQuestionApi);
    }

    public void requestQuestDetail(String uuid, HttpOnNextListener listener){
        RequestQuestionDetailApi requestQuestionDetailApi = new RequestQuestionDetailApi(mContext, listener);
        requestQuestionDetailApi.setParameters(uuid);
        manager.doHttpDeal(requestQuestionDetailApi);
    }

    public void requestComment(String uuid, int page, int pageSize, HttpOnNextListener listener){
        RequestCommentApi requestCommentApi = new RequestCommentApi(mContext, listener);
        // page comes before pageSize. Both are ints, so swapping them compiles but asks for the
        // wrong page.
        requestCommentApi.setParameters(uuid, page, pageSize);
        manager.doHttpDeal(requestCommentApi);
    }

    public void submitCommit(String uuid, String content, HttpOnNextListener listener){
        AddProblemCommentApi addProblemCommentApi = new AddProblemCommentApi(mContext, listener);
        // uuid and content are both strings, forwarded in this order.
        addProblemCommentApi.setParameters(uuid, content);
        manager.doHttpDeal(addProblemCommentApi);
    }

    /**
     * priorityId is a boxed Integer, so null can be forwarded here. The six values go out
     * positionally.
     */
    public void settingProblem(String id, String majorId, String typeId, Integer priorityId, String startDate, String endDate, HttpOnNextListener listener){
        SettingProblemApi settingProblemApi = new SettingProblemApi(mContext, listener);
        // startDate and endDate pass through as strings with no parsing or checks, so their format
        // is whatever the caller supplies.
        settingProblemApi.setParameters(id, majorId, typeId, priorityId, startDate, endDate);
        manager.doHttpDeal(settingProblemApi);
    }

}
