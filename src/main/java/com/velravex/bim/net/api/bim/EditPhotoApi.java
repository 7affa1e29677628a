/*
 * Uploads a replacement photo together with its description as a multipart request, sent to the
 * base URL from the task_url resource. The text values go into a map of text/plain parts keyed
 * content and ganttId, the file becomes a single part named file, and both go to
 * HttpPostService.bimTaskUploadFileWithDes.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpPostService;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 修改照片
 *
 */
public class EditPhotoApi extends BaseApi {
    private String des;
    private File file;
    private String id;

    public EditPhotoApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        // Sets the base URL from the task_url string resource, read through the application
        // context.
        setBaseUrl(appCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setShowProgress(true);
        setCache(false);
    }

    /**
     * The argument order is des, id, file, and file must be set, because getObservable reads its
     * name and its contents.
     */
    public void setParameters(String des, String id, File file) {
        this.des = des;
        this.file = file;
        this.id = id;
    }

    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("content", toRequestBody(des));
        params.put("ganttId", toRequestBody(id));
        // The file part is labelled multipart/form-data rather than an image type, and it keeps
        // the file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        return service.bimTaskUploadFileWithDes(params,part);
    }
}
