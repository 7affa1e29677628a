/*
 * Uploads one file with its project id, a caller-given name and size, and a pid as a multipart
 * POST through HttpPostService.uploadFile. getObservable sends the four strings as plain-text
 * parts keyed projectId, fileName, fileSize and pid, and the file itself as a part named file.
 */
package com.velravex.bim.net.api.bim;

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

public class UploadFileApi extends BaseApi {
    private String projectId;
    private File file;
    private String fileSize;
    private String fileName;
    private String pid;
    public UploadFileApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * fileName and fileSize are sent exactly as given and are not derived from file, so they can
     * disagree with the uploaded file. fileSize is text, for example "2048", not a number.
     */
    public void setParameters(String projectId, File file, String fileSize, String fileName, String pid) {
        this.projectId = projectId;
        this.file = file;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.pid = pid;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("projectId", toRequestBody(projectId));
        params.put("fileName",toRequestBody(fileName));
        params.put("fileSize",toRequestBody(fileSize));
        params.put("pid",toRequestBody(pid));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return service.uploadFile(params,body);
    }

    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
