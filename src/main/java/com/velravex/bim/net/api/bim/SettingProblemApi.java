/*
 * Updates a problem's settings by POSTing a JSON body through HttpPostService.settingProblem.
 * setParameters stores six values, and getObservable copies them into a SetQuestionBean,
 * serialises it with GsonUtils and wraps the text as an application/json UTF-8 request body.
 */
package com.velravex.bim.net.api.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.SetQuestionBean;
import com.velravex.bim.net.service.HttpPostService;
import com.velravex.bim.util.GsonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

public class SettingProblemApi extends BaseApi {

    private String id;
    private String majorId;
    private String typeId;
    private int priorityId;
    private String startDate;
    private String endDate;

    public SettingProblemApi(RxAppCompatActivity rxAppCompatActivity, HttpOnNextListener listener) {
        super(listener, rxAppCompatActivity);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * priorityId is taken as an Integer but stored in an int field. Passing null therefore throws
     * NullPointerException here during unboxing, while a value such as 2 is stored as 2.
     */
    public void setParameters(String id, String majorId,String typeId,Integer priorityId,String startDate,String endDate) {
        this.id = id;
        this.majorId = majorId;
        this.typeId = typeId;
        this.priorityId = priorityId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        SetQuestionBean bean = new SetQuestionBean();
        bean.setId(id);
        // The names differ between this class and the bean: typeId becomes the bean's categoryId
        // and majorId becomes its specialityId. Swapping these two lines would send each value
        // under the other key.
        bean.setCategoryId(typeId);
        bean.setSpecialityId(majorId);
        bean.setPriority(priorityId);
        bean.setStartDate(startDate);
        bean.setEndDate(endDate);
        String strEntity = GsonUtils.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),strEntity);
        return  httpService.settingProblem(body);
    }
}
