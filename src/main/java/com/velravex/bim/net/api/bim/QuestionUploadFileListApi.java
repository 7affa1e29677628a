/*
 * Uploads several files in one multipart POST through HttpPostService.questionUploadFileList,
 * along with a project id, a numeric type and a problem id. setParameters stores the values.
 * getObservable turns the three fields into plain-text parts and passes the list through
 * filesToMultipartBodyParts, which yields one part per file.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.service.HttpPostService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

public class QuestionUploadFileListApi extends BaseApi {

    private String projectId;
    private int type;
    private String problemId;
    private List<File> files;

    public QuestionUploadFileListApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * The list is stored by reference, so changes the caller makes to it before getObservable runs
     * show up in the request.
     */
    public void setParameters(String projectId, int type, String problemId,List<File> files) {
        this.projectId = projectId;
        this.type = type;
        this.problemId = problemId;
        this.files = files;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("projectId", toRequestBody(projectId));
        params.put("type", toRequestBody(String.valueOf(type)));
        params.put("problemId", toRequestBody(problemId));
        return service.questionUploadFileList(params,filesToMultipartBodyParts(files));
    }

    /**
     * Keeps the input order and gives every part the same form name, file, so the server receives
     * repeated file fields. Each part is labelled image/jpeg whatever its real content. An empty
     * list yields an empty list of parts, and a null list throws at files.size(). Being static, it
     * needs no instance.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part =
                     MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            parts.add(part);
        }
        return parts;
    }
    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
