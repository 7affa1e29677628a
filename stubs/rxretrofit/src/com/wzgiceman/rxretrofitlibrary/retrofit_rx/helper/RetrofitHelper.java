// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// a plain Retrofit (Gson, RxJava 1 call adapter) on one base URL.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.helper;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static RetrofitHelper instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitHelper(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitHelper getInstance(Context context, String baseUrl) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitHelper(baseUrl);
        }
        return instance;
    }

    public <T> T getServer(Class<T> service) {
        return retrofit.create(service);
    }
}
