// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// runs a BaseApi's request (Retrofit, Gson, RxJava 1) with the "Authorization" token, unwraps the
// BaseResultEntity envelope and answers its HttpOnNextListener on the main thread.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseResultEntity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.ClearProgressDialog;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpManager {
    private static HttpManager instance;
    private static volatile String token = "";
    private static String defaultBaseUrl;

    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String current = token;
                        if (current != null && !current.isEmpty()) {
                            request = request.newBuilder().header("Authorization", current).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static String getToken() {
        return token;
    }

    /** Base URL of every BaseApi that does not call setBaseUrl. */
    public static void setDefaultBaseUrl(String baseUrl) {
        defaultBaseUrl = baseUrl;
    }

    public void doHttpDeal(BaseApi api) {
        final HttpOnNextListener listener = api.getListener();
        Observable observable = api.getObservable(retrofit(api.getBaseUrl() != null ? api.getBaseUrl() : defaultBaseUrl));
        final ClearProgressDialog dialog = api.isShowProgress() && api.getActivity() != null
                ? ClearProgressDialog.show(api.getActivity(), "", "") : null;
        observable.subscribeOn(Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object result) {
                        BaseResultEntity entity = (BaseResultEntity) result;
                        if (entity.getCode() != 0) {
                            throw new RuntimeException(entity.getMsg());
                        }
                        return entity.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(dialog);
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(Object data) {
                        dismiss(dialog);
                        listener.onNext(data);
                    }
                });
    }

    private synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static void dismiss(ClearProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
