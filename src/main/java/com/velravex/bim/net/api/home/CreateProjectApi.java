/*
 * Creates a project from form fields and an optional image, with setParameters storing all nine
 * values at once. getObservable picks the request shape from the image. With no file it passes the
 * raw values to createProjectNotPic; with a file it wraps each text field as a text/plain part
 * keyed by its form name and adds the image as a multipart part. getObservable reads every field,
 * so setParameters must run first.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description: 创建项目
 */
public class CreateProjectApi extends BaseApi {

    /**
     * 项目名称
     */
    private String name;
    /**
     * 用户自定义编号
     */
    private String code;
    /**
     * 项目经理
     */
    private String projectManager;
    /**
     * 联系方式
     */
    private String userInfo;
    /**
     * type
     */
    private String type;
    /**
     * Free-text remarks, sent under the form key comments.
     */
    private String comments;
    /**
     * 是否公开（0否，1是）
     */
    private int isPublic;
    /**
    *id
    */
    private String projectId;

    /**
     * 图片
     */
    private File pic;

    public CreateProjectApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     */
    public void setParameters(String name,File pic,String code,String projectManager,String userInfo,String comments,int isPublic,String type,String projectId) {
            this.name = name;
            this.pic=pic;
            this.code = code;
            this.projectManager = projectManager;
            this.userInfo = userInfo;
            this.comments = comments;
            this.isPublic = isPublic;
            this.type = type;
            this.projectId=projectId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("name", toRequestBody(name));
        map.put("code", toRequestBody(code));
        map.put("projectManager", toRequestBody(projectManager));
        map.put("userInfo", toRequestBody(userInfo));
        map.put("comments", toRequestBody(comments));
        // The int is turned into text for the part, so 1 goes out as "1" and 0 as "0".
        map.put("isPublic", toRequestBody(String.valueOf(isPublic)));
        map.put("type", toRequestBody(type));
        // The project id travels under the key id, not projectId.
        map.put("id", toRequestBody(projectId));
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        if (pic == null) {
            return httpService.createProjectNotPic(name,code,projectManager,userInfo,comments,isPublic,type,projectId);
        }else {
            // The file is always labelled image/jpg, whatever its real format.
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), pic);
            // The form field is pic and the part's filename is the file's own name, so a file
            // named cover.png is sent with filename cover.png.
            MultipartBody.Part part = MultipartBody.Part.createFormData("pic",pic.getName(), fileBody);
            return httpService.createProject(map,part);
        }
    }

    /**
     * Wraps one string as a text/plain body so it can go into the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
