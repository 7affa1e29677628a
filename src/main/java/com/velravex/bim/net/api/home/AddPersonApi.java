/*
 * Adds members by sending a JSON request body. setParameters keeps an AddPersonBean, and
 * getObservable serializes it with Gson at call time and posts it through
 * HttpPostService.addPerson. The bean must be set before the observable is built.
 */
package com.velravex.bim.net.api.home;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.AddPersonBean;
import com.velravex.bim.net.service.HttpPostService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:添加成员
 */
public class AddPersonApi extends BaseApi {

    /**
     * json参数
     */
   private AddPersonBean addPerson;

    public AddPersonApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     */
    public void setParameters(AddPersonBean addPerson) {
        this.addPerson=addPerson;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        Gson gson = new Gson();
        // Gson turns a null bean into the text null, so the body only carries member data after
        // setParameters.
        String strEntity = gson.toJson(addPerson);
        // The charset in the media type tells the receiver the JSON text is UTF-8 encoded.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);

        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.addPerson(body);
    }
}
