/*
 * Builds the create-question request: setParameters stores fourteen values, among them the lists
 * of members, images, attachments and recordings. getObservable packs them into a
 * CreateQuestionTotalParamBean, turns that into JSON with GsonUtils and posts it as a UTF-8 JSON
 * body through HttpPostService.createQuestion.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.CreateQuestionTotalParamBean;
import com.velravex.bim.net.bean.bim.DocParamBean;
import com.velravex.bim.net.bean.bim.UploadFileListBean;
import com.velravex.bim.net.bean.bim.UserParamBean;
import com.velravex.bim.net.bean.bim.VoiceParamBean;
import com.velravex.bim.net.service.HttpPostService;
import com.velravex.bim.util.GsonUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 新建问题
 */
public class CreateQuestionApi extends BaseApi {
    private String id;
    private String projectId;
    private String title;
    private List<UserParamBean> groupUsers;
    private String categoryId;
    private String specialityId;
    private String priority;
    private String startDate;
    private String endDate;
    private String content;
    /**
     * Held as text here but sent as a number, as getObservable shows.
     */
    private String status;
    private List<UploadFileListBean> imageList;
    private List<DocParamBean> attachmentList;
    private List<VoiceParamBean> recordList;

    public CreateQuestionApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * The argument order here differs from the bean constructor's, since groupUsers comes fourth
     * here but after status there, so keep the mapping in getObservable in step whenever fields
     * are added.
     */
    public void setParameters(String id, String projectId, String title, List<UserParamBean> groupUsers, String categoryId,
                              String specialityId, String priority, String startDate, String endDate, String content,
                              String status, List<UploadFileListBean> imageList, List<DocParamBean> attachmentList,
                              List<VoiceParamBean> recordList) {
        this.id = id;
        this.projectId = projectId;
        this.title = title;
        this.groupUsers = groupUsers;
        this.categoryId = categoryId;
        this.specialityId = specialityId;
        this.priority = priority;
        this.startDate = startDate;
        this.endDate = endDate;
        this.content = content;
        this.status = status;
        this.imageList = imageList;
        this.attachmentList = attachmentList;
        this.recordList = recordList;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        // status is parsed with Integer.valueOf, so "2" becomes 2, while a null or non-numeric
        // value such as "open" throws NumberFormatException before any request is made. The lists
        // are passed as given, and the constructor's order (the scalars, then status, then users,
        // images, attachments and recordings) must be matched exactly.
        CreateQuestionTotalParamBean createQuestionTotalParamBean = new CreateQuestionTotalParamBean(id, projectId,
                title, categoryId, specialityId, priority, startDate, endDate, content, Integer.valueOf(status)
                , groupUsers, imageList, attachmentList, recordList);
        String param = GsonUtils.toJson(createQuestionTotalParamBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        return service.createQuestion(body);
    }
}
