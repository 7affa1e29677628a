/*
 * Uploads a new engineering dynamic as a multipart request: the text fields become text/plain
 * parts held in a map, and every file becomes a JPEG part named file. Callers set all five
 * parameters first, and getObservable reads them when the request is built, then passes the parts
 * list and the map to HttpPostService.addDynamic.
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

/**
 * 新增工程动态
 */
public class AddEngineeringDynamicApi extends BaseApi {
    private String content;
    private String projectId;
    private String modelId;
    private String position;
    private List<File> files;

    public AddEngineeringDynamicApi(RxAppCompatActivity appCompatActivity, HttpOnNextListener listener) {
        super(listener, appCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    public void setParameters(List<File> files, String content, String projectId, String modelId,
                              String position) {
        this.files = files;
        this.content = content;
        this.projectId = projectId;
        this.modelId = modelId;
        this.position = position;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService service = retrofit.create(HttpPostService.class);

        // These are request bodies keyed by field name. Each value becomes a text/plain body. Keep
        // the key spelling, including projectID, as the request sends it.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("content", toRequestBody(content));
        // String.valueOf turns a null projectId into the text "null" rather than failing, while
        // the other fields go straight to toRequestBody.
        params.put("projectID", toRequestBody(String.valueOf(projectId)));
        params.put("modelId", toRequestBody(modelId));
        params.put("position", toRequestBody(position));
        List<MultipartBody.Part> partList = filesToMultipartBodyParts(files);

        return service.addDynamic(partList, params);
    }

    /**
     * Builds the body for one text part from a single field value.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 将file集合转为MultipartBody.Part
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }
}
