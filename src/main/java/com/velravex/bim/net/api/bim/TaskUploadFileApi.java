/*
 * Uploads one file with a project id and a uid as a multipart POST through
 * HttpPostService.bimTaskUploadFile, addressed to the task_url string resource. setParameters
 * stores the inputs, and getObservable wraps the two strings as plain-text parts and the file as a
 * part named file.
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

public class TaskUploadFileApi  extends BaseApi {
    private String projectId;
    private File file;
    private String uid;
    public TaskUploadFileApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setBaseUrl(rxAppCompatActivity.getApplicationContext().getResources().getString(R.string.task_url));
        setCache(false);
    }

    /**
     * Call this before getObservable; a file left null makes file.getName() throw
     * NullPointerException there.
     */
    public void setParameters(String projectId, File file, String uid) {
        this.projectId = projectId;
        this.file = file;
        this.uid = uid;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("projectId", toRequestBody(projectId));
        params.put("uid", toRequestBody(uid));
        // The file is not read here. OkHttp streams its bytes when the request body is written, so
        // a file deleted before sending fails at that point rather than now.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return service.bimTaskUploadFile(params,body);
    }
    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
