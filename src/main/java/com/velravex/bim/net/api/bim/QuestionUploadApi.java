/*
 * Sends one file together with a project id, a numeric type and a problem id as a multipart POST
 * through HttpPostService.questionUploadFile. The caller stores the values with setParameters,
 * then getObservable wraps each text value as a plain-text part and the file as a part named file.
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

public class QuestionUploadApi extends BaseApi {

    private String projectId;
    private int type;
    private String problemId;
    private File file;

    public QuestionUploadApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * Call this before getObservable; until then the strings and file are null and type is 0.
     */
    public void setParameters(String projectId,  int type, String problemId, File file) {
        this.projectId = projectId;
        this.type = type;
        this.problemId = problemId;
        this.file = file;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("projectId", toRequestBody(projectId));
        // The int is sent as its decimal text, so type 3 becomes the part value "3".
        params.put("type", toRequestBody(String.valueOf(type)));
        params.put("problemId", toRequestBody(problemId));

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"),file);
        // The part's filename is the last path segment of the File, so /tmp/a/b.png is sent as
        // b.png.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return service.questionUploadFile(params,body);
    }
    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

}
