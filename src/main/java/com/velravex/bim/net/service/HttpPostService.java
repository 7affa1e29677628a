/*
 * Declares the app's POST and PUT endpoints as a Retrofit interface, using four body styles. Form
 * calls combine @FormUrlEncoded with @Field. Multipart uploads send a @PartMap of text parts plus
 * one or more file parts. JSON calls take a @Body RequestBody with fixed Content-Type and Accept
 * headers. The remaining calls carry only query values or no arguments at all. Api classes such as
 * MineApi and PersonFriendDetailListenerApi call Retrofit.create on this interface inside
 * getObservable and hand the returned Observable to BaseApi. Each response is wrapped in
 * BaseResultEntity, and a JSON RequestBody is sent exactly as the caller built it.
 */
package com.velravex.bim.net.service;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseResultEntity;
import com.velravex.bim.net.bean.bim.AddCommentSuccessBean;
import com.velravex.bim.net.bean.bim.BimModelListBean;
import com.velravex.bim.net.bean.bim.CreateFolderBean;
import com.velravex.bim.net.bean.bim.DocDeleteBean;
import com.velravex.bim.net.bean.bim.TaskListBean;
import com.velravex.bim.net.bean.bim.UploadFileSuccessBean;
import com.velravex.bim.net.bean.bim.UploadPhotoWithDesBean;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.net.bean.home.DeleteProjectBean;
import com.velravex.bim.net.bean.home.EditProjectBean;
import com.velravex.bim.net.bean.home.LoginBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.home.UploadFileBean;
import com.velravex.bim.net.bean.mine.FriendInfoBean;
import com.velravex.bim.net.bean.mine.UserInfoBean;
import com.velravex.bim.net.bean.mine.UserListsBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpPostService {

    /**
     * 查看更多用户信息
     */
    @POST("mobile/user/getUserInfo")
    Observable<BaseResultEntity<UserInfoBean>> getUserInfo();

    /**
     * 查看好友信息
     */
    @FormUrlEncoded
    @POST("project/getFriendInfo")
    Observable<BaseResultEntity<FriendInfoBean>> getFriendInfo(@Field("userId") String userId);

    /**
     * 上传文件
     */
    @Multipart
    @POST("mobile/fileOperation/mobileUpload")
    Observable<BaseResultEntity<UploadFileBean>> uploadFile(@PartMap Map<String, RequestBody> map,
                                                            @Part MultipartBody.Part file);

    //上传有备注的照片
    @Multipart
    @POST("ssqdgov/project/projectSchedule/taskPicInsert")
    Observable<BaseResultEntity<List<UploadPhotoWithDesBean>>> bimTaskUploadFileWithDes(@PartMap Map<String, RequestBody> map,
                                                            @Part MultipartBody.Part file);

    /**
     * 设置进度
     */
    @FormUrlEncoded
    @POST("mobile/schedule/updateCompletePercent")
    Observable<BaseResultEntity<String>> setProgress(@Field("uid") String uid, @Field("percent") int percent);

    //登录
    @FormUrlEncoded
    @POST("appLogin")
    Observable<BaseResultEntity<LoginBean>> codeLogin(@Field("deptCode") String deptCode, @Field("username") String userName, @Field("password") String password);

    /**
     * 退出登录接口
     */
    @POST("auth/authentication/removeToken")
    Observable<BaseResultEntity<Boolean>> goBack(@Query("accesstoken") String accestoken, @Query("refreshToken") String refreshToken);

    //手机号登录
    @FormUrlEncoded
    @POST("appSmsLogin")
    Observable<BaseResultEntity<LoginBean>> phoneLogin(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 创建项目
     */
    @Multipart
    @POST("project/addProject")
    Observable<BaseResultEntity<CreateProjectBean>> createProject(@PartMap Map<String, RequestBody> map,
                                                                  @Part MultipartBody.Part file);

    /**
     * 创建项目(无图片)
     */
    @FormUrlEncoded
    @POST("project/addProject")
    Observable<BaseResultEntity<CreateProjectBean>> createProjectNotPic(
            @Field("name") String name,
            @Field("code") String code,
            @Field("projectManager") String projectManager,
            @Field("userInfo") String userInfo,
            @Field("comments") String comments,
            @Field("isPublic") int isPublic,
            @Field("type") String type,
            @Field("projectId") String projectId);

    /**
     * 修改项目信息
     */
    @Multipart
    @POST("project/addProject")
    Observable<BaseResultEntity<EditProjectBean>> editProject(@PartMap Map<String, RequestBody> map,
                                                              @Part MultipartBody.Part file);

    /**
     * 删除项目
     */
    @FormUrlEncoded
    @POST("mobile/project/deleteProject")
    Observable<BaseResultEntity<DeleteProjectBean>> deleteProject(@Field("id") String projectId);

    /**
     * 移交(添加成员已在项目内的展示) getUser
     */
    @FormUrlEncoded
    @POST("project/getUser")
    Observable<BaseResultEntity<UserListsBean>> getUser(@Field("type") String type);

    /**
     * 移交(删除项目中成员)
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("project/deleteProjectUser")
    Observable<BaseResultEntity<CreateProjectBean>> deletePerson(@Body RequestBody body);

    /**
     * 移交(添加成员)
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("project/addProjectUser")
    Observable<BaseResultEntity<List<ProjectManagerBean>>> addPerson(@Body RequestBody body);

    /**
     * bim模型列表
     */
    @FormUrlEncoded
    @POST("fileOperation/getScrumFileByCondition")
    Observable<BaseResultEntity<BimModelListBean>> getBimModelList(@Field("projectID") String projectID,
                                                                   @Field("name") String name,
                                                                   @Field("page") int page,
                                                                   @Field("pageSize") int pageSize);

    /**
     * 在项目下新建文件夹 addMobileCategory
     *
     * @param pid 父id
     */
    @FormUrlEncoded
    @POST("mobile/category/addMobileCategory")
    Observable<BaseResultEntity<CreateFolderBean>> createFolder(@Field("projectId") String projectID,
                                                                @Field("pid") String pid,
                                                                @Field("name") String name);

    /**
     * 根据项目id删除文件或文件夹 delMobileCategory
     */
    @FormUrlEncoded
    @POST("mobile/category/delMobileCategory")
    Observable<BaseResultEntity<DocDeleteBean>> deleteDoc(@Field("projectId") String projectID,
                                                          @Field("id") String id,
                                                          @Field("type") String type);


    /**
     * 点赞
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("dynamic/insertThumbup")
    Observable<BaseResultEntity<CreateProjectBean>> praise(@Body RequestBody body);

    /**
     * 取消点赞
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("dynamic/deleteThumbup")
    Observable<BaseResultEntity<CreateProjectBean>> cancelPraiseApi(@Body RequestBody body);


    /**
     * 任务列表
     */
    @FormUrlEncoded
    @POST("mobile/schedule/getMobileScheduleList")
    Observable<BaseResultEntity<TaskListBean>> getTaskList(@Field("projectId") String projectId,
                                                           @Field("page") int page,
                                                           @Field("pageSize") int pageSize);

    /**
     * 上传进度照片
     */
    @Multipart
    @POST("mobile/schedule/uploadPic")
    Observable<BaseResultEntity<String>> bimTaskUploadFile(@PartMap Map<String, RequestBody> photoInfo,
                                                           @Part MultipartBody.Part file);

    /**
     * 发送des
     */
    @FormUrlEncoded
    @POST("chat/sendMsgToPc")
    Observable<BaseResultEntity<String>> sendIMMessage(@Field("msg") String msg);

    /**
     * 保存问题
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("problems/insert")
    Observable<BaseResultEntity<String>> createQuestion(@Body RequestBody body);

    @Multipart
    @POST("problems/upload")
    Observable<BaseResultEntity<UploadFileSuccessBean>> questionUploadFile(@PartMap Map<String, RequestBody> map,
                                                                           @Part MultipartBody.Part file);

    /**
     * Batch form of questionUploadFile that posts to problems/multiUpload. Parts follow parameter
     * order: first the map entries, then each list element as its own part, so three files give
     * three file parts. The payload is a list of strings rather than one bean. An empty list adds
     * no file parts. If the map is empty too, the multipart body has no parts and OkHttp throws
     * when it is built.
     */
    @Multipart
    @POST("problems/multiUpload")
    Observable<BaseResultEntity<List<String>>> questionUploadFileList(@PartMap Map<String, RequestBody> map,
                                                                      @Part List<MultipartBody.Part> file);

    /**
     * 动态评论
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("dynamic/insertComment")
    Observable<BaseResultEntity<CreateProjectBean>> addComment(@Body RequestBody body);

    /**
     * 发布动态
     */
    @Multipart
    @POST("dynamic/insertDynamic")
    Observable<BaseResultEntity<CreateProjectBean>> addDynamic(@Part List<MultipartBody.Part> fileList,
                                                               @PartMap Map<String, RequestBody> contentInfo);


    /**
     * 问题编辑
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @PUT("problems/update")
    Observable<BaseResultEntity<CreateProjectBean>> settingProblem(@Body RequestBody body);


    /**
     * 添加问题评论
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("commentRecord/insert")
    Observable<BaseResultEntity<AddCommentSuccessBean>> addProblemComment(@Body RequestBody body);



}
