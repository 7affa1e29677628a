/*
 * Posts a comment on a problem: setParameters keeps the problem id and the text, and getObservable
 * copies them into a fresh AddProblemCommentBean, turns it into JSON with GsonUtils and sends it
 * as a UTF-8 JSON body to HttpPostService.addProblemComment.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.AddProblemCommentBean;
import com.velravex.bim.net.service.HttpPostService;
import com.velravex.bim.util.GsonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 新增问题评论
 */
public class AddProblemCommentApi extends BaseApi {
    private String problemId;
    private String comment;

    public AddProblemCommentApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(String problemId, String comment) {
        this.problemId = problemId;
        this.comment = comment;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        // A new bean is built on each call, so the body reflects the current field values, and the
        // comment text goes into the bean's content field, not a field named comment.
        AddProblemCommentBean addProblemCommentBean = new AddProblemCommentBean();
        addProblemCommentBean.setProblemId(problemId);
        addProblemCommentBean.setContent(comment);
        String param = GsonUtils.toJson(addProblemCommentBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        return service.addProblemComment(body);
    }
}
