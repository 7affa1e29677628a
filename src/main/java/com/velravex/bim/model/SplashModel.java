/*
 * Handles three requests. refreshLogin subscribes directly to ApiManager's observable and relays
 * each LoginBean or error to the given listener. getUserInfo and getIMTokenFromServer instead
 * build API objects and pass them to BaseModel's HttpManager. Apart from the activity and manager,
 * the calls share no state.
 */
package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.api.ApiManager;
import com.velravex.bim.net.api.home.GetUserInfoApi;
import com.velravex.bim.net.api.home.IMTokenApi;
import com.velravex.bim.net.bean.home.LoginBean;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description：StartActivity的Model
 */
public class SplashModel extends BaseModel {


    public SplashModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Signs in again with the refresh token of an earlier sign-in. loginListener is captured by the
     * anonymous observer, so it must stay effectively final.
     */
    public void refreshLogin(String refreshToken, String grantType, String scope, HttpOnNextListener loginListener) {
        // subscribeOn moves the network call onto an io scheduler thread. observeOn delivers the
        // results on the Android main thread, so the listener can touch views.
        ApiManager.getApiManager(mContext).refreshLogin(refreshToken, grantType, scope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginListener.onError(e);
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        loginListener.onNext(loginBean);
                    }
                });
    }

    public void getUserInfo(HttpOnNextListener listener) {
        GetUserInfoApi getUserInfoApi = new GetUserInfoApi(mContext, listener);
        getUserInfoApi.setParameters();
        manager.doHttpDeal(getUserInfoApi);
    }

    public void getIMTokenFromServer(String userId, String username, String iconUrl, HttpOnNextListener listener) {
        IMTokenApi imTokenApi = new IMTokenApi(mContext, listener);
        imTokenApi.setParameters(userId, username, iconUrl);
        manager.doHttpDeal(imTokenApi);
    }
}
