/*
 * Sends a DeletePersonBean as a JSON body through HttpPostService.deletePerson. setParameters
 * keeps a reference to the bean, and getObservable serializes it with Gson only when the
 * observable is built. Any change made to the bean before that point is therefore included in the
 * request.
 */
package com.velravex.bim.net.api.home;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.bean.bim.DeletePersonBean;
import com.velravex.bim.net.service.HttpPostService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:取消拉人
 */
public class DeletePersonApi extends BaseApi {

    /**
     * json参数
     */
   private DeletePersonBean deletePerson;

    public DeletePersonApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     */
    public void setParameters(DeletePersonBean deletePerson) {
        this.deletePerson=deletePerson;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        Gson gson = new Gson();
        // A bean that was never set serializes to the text null rather than to an object.
        String strEntity = gson.toJson(deletePerson);
        // Uses the same UTF-8 JSON media type as AddPersonApi.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.deletePerson(body);
    }
}
