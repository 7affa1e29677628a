/*
 * Checks a phone number against the login server. The constructor points the base URL at the
 * login_url string resource, setParameters stores the number, and getObservable passes it to
 * HttpGetService.checkPhone. The number must be set first.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.service.HttpGetService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description:验证手机号
 */
public class CheckPhoneApi extends BaseApi {

    /**
     * 电话号码
     */
    private String num;

    public CheckPhoneApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        // Overrides the base class's URL so this call goes to the login host rather than the URL
        // the base class otherwise uses.
        setBaseUrl(context.getResources().getString(R.string.login_url));
        setShowProgress(true);
        setCache(false);
    }

    /**
     * 设置参数
     *
     * @param num 电话号码
     */
    public void setParameters(String num) {
        this.num = num;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        HttpGetService httpService = retrofit.create(HttpGetService.class);
        return httpService.checkPhone(num);
    }
}
