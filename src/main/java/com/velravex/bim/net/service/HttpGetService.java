/*
 * Declares the app's GET endpoints as a Retrofit interface. Each method turns its arguments into
 * query or path values on a relative URL and returns an RxJava Observable; Retrofit sends the
 * request only when that Observable is subscribed. Every result is wrapped in BaseResultEntity,
 * and the payload can be a single bean, a list, a Boolean or a String. Paths are relative, so the
 * base URL of the Retrofit instance that creates the proxy chooses the host. Parameter names
 * differ between endpoints: requestComment sends its page argument as pageNumber, while the other
 * paged calls use page.
 */
package com.velravex.bim.net.service;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseResultEntity;
import com.velravex.bim.net.bean.VersionBean;
import com.velravex.bim.net.bean.bim.DocListBean;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.ProjectIntroductionBean;
import com.velravex.bim.net.bean.bim.ProjectListTopBean;
import com.velravex.bim.net.bean.bim.QuestionListBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailCommentBean;
import com.velravex.bim.net.bean.bim.SelectTypeBean;
import com.velravex.bim.net.bean.bim.TaskDetailBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.net.bean.home.IMTokenBean;
import com.velravex.bim.net.bean.home.ProjectInfoBean;
import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.net.bean.home.RecentlyOpenedFileBean;
import com.velravex.bim.net.bean.home.UserBean;
import com.velravex.bim.net.bean.mine.ContactsBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpGetService {

    /**
     * Pages through the view record of one project by sending all three arguments as query
     * parameters. For example, projectId "7", page 1 and pageSize 20 request
     * mobile/fileOperation/getViewRecord?projectId=7&page=1&pageSize=20, resolved against the base
     * URL. No range check is made on page or pageSize here.
     */
    @GET("mobile/fileOperation/getViewRecord")
    Observable<BaseResultEntity<RecentlyOpenedFileBean>> getRecentlyOpenedFile(@Query("projectId") String projectId,
                                                                                @Query("page") int page,
                                                                                @Query("pageSize") int pageSize);

    /**
     * Fetches one project by the id query parameter; the payload is a single ProjectInfoBean, not
     * a list.
     */
    @GET("mobile/project/getProjectInfo")
    Observable<BaseResultEntity<ProjectInfoBean>> getProjectInfo(@Query("id") String id);

    /**
     * 根据项目id和父亲id获取项目下的文件和文件夹
     */
    @GET("mobile/category/searchByPid")
    Observable<BaseResultEntity<List<DocListBean>>> getDocList(@Query("projectId") String projectID, @Query("pid") String pid, @Query("name") String name);

    /**
     * 点赞列表
     */
    @GET("dynamic/getThumbup")
    Observable<BaseResultEntity<List<PraiseListBean>>> getPraiseList(@Query("id") int id);

    /**
     * 项目简介的接口
     */
    @GET("project/synopsis")
    Observable<BaseResultEntity<ProjectIntroductionBean>> getProjectIntroduction(@Query("projectID") String projectID);

    /**
     * 项目列表的接口
     */
    @GET("mobile/project/getProjectList")
    Observable<BaseResultEntity<List<ProjectListBean>>> getProjectList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 项目列表最新top5接口
     */
    @GET("project/top5")
    Observable<BaseResultEntity<List<ProjectListTopBean>>> getProjectListTop();

    /**
     * 问题问题类型
     */
    @GET("problemsDict/getAll")
    Observable<BaseResultEntity<List<SelectTypeBean>>> requestType(@Query("projectId") String projectId, @Query("category") String category);

    /**
     * 问题列表
     */
    @GET("problems/getPage")
    Observable<BaseResultEntity<QuestionListBean>> requestQuestion(@Query("projectId") int projectId,
                                                                   @Query("page") int page,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("status") int status);

    /**
     * 请求问题的详情
     */
    @GET("problems/getOne")
    Observable<BaseResultEntity<RequestQuestionDetailBean>> requestQuestDetail(@Query("id") String id);


    /**
     * 请求评论信息
     */

    @GET("commentRecord/getPage")
    Observable<BaseResultEntity<RequestQuestionDetailCommentBean>> requestComment(@Query("problemId") String problemId,
                                                                                  @Query("pageNumber") int page,
                                                                                  @Query("pageSize") int pageSize);


    /*
     * 根据用户id查询用户信息
     */
    @GET("chat/getUserInfoById")
    Observable<BaseResultEntity<UserBean>> findUserById(@Query("userId") String userId,
                                                        @Query("code") String code);


    /**
     * Sends the user id, name and avatar as query values to chat/register and returns an
     * IMTokenBean. Because these values travel in the URL, Retrofit percent-encodes any spaces or
     * reserved characters in the name or avatar.
     */
    @GET("chat/register")
    Observable<BaseResultEntity<IMTokenBean>> getIMTokenFromServer(@Query("userId") String userId,
                                                                   @Query("name") String name,
                                                                   @Query("avatar") String avatar);
    //发送短信验证码
    @GET("admin/smsCode/sms")
    Observable<BaseResultEntity<Boolean>> sendSms(@Query("mobile") String mobile, @Query("type") String type);

    //检查手机号是否注册
    @GET("admin/regist/{phoneNumber}")
    Observable<BaseResultEntity<Boolean>> checkPhone(@Path("phoneNumber") String phoneNumber);


    /**
     * 版本更新
     */
    @GET("version/getVersion")
    Observable<BaseResultEntity<VersionBean>> getVersion(@Query("phoneType") String phoneType,
                                              @Query("kind") String kind);

    /**
     * 动态列表
     */
    @GET("dynamic/getAll")
    Observable<BaseResultEntity<DynamicListBean>> getAllDynamic(@Query("page") int page,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("projectId") String projectId);

    /**
     * 获取任务树
     *
     * @param modelId  模型id
     */
    @GET("ssqdgov/project/projectSchedule/getTreeList")
    Observable<BaseResultEntity<List<TaskTreeBean>>> getProgressTree(@Query("parentId") String parentId,
                                                                     @Query("modelId") String modelId);

    /**
     * @param id 任务id
     */
    @GET("ssqdgov/project/projectSchedule/taskInfo")
    Observable<BaseResultEntity<TaskDetailBean>> getTaskDetail(@Query("id") String id,
                                                               @Query("modelId") String modelId);


    /**
     * 获取联系人列表 getProjectUser
     */
    @GET("mobile/project/getProjectUser")
    Observable<BaseResultEntity<ContactsBean>> getContacts(@Query("projectId") String projectId);


    /**
     * 删除任务照片 taskPicDelete
     */
    @GET("ssqdgov/project/projectSchedule/taskPicDelete")
    Observable<BaseResultEntity<String>> deletePic(@Query("id") int id);


}
