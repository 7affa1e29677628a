/*
 * Handles login on the company path. The two login methods subscribe directly to observables from
 * ApiManager, running the network call on an I/O thread and delivering results on the Android main
 * thread. There the listener receives either the LoginBean or the error. The remaining calls, for
 * user info, sending an SMS and checking a phone number, go through request objects run by the
 * inherited manager.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.ApiManager;
import com.velravex.bim.net.api.home.CheckPhoneApi;
import com.velravex.bim.net.api.home.GetUserInfoApi;
import com.velravex.bim.net.api.home.SendSmsApi;
import com.velravex.bim.net.bean.home.LoginBean;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyLoginModel extends BaseModel {
	public CompanyLoginModel(RxAppCompatActivity mContext) {
		super(mContext);
	}

	public void codeLogin(String username, String password, String saveLogin, String grantType, String scope, HttpOnNextListener loginListener) {
		// Username, password, saveLogin flag, grant type and scope pass through in this order.
		// subscribeOn moves the work off the main thread and observeOn brings the callbacks back
		// to it.
		ApiManager.getApiManager(mContext).codeLogin(username, password, saveLogin, grantType, scope)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<LoginBean>() {
					// Completion is ignored, so the listener hears only onNext and onError; a
					// stream that completes without a value calls neither.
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

	/**
	 * Same threading and forwarding as codeLogin. loginListener is captured by the anonymous
	 * observer, so it must stay effectively final.
	 */
	public void phoneLogin(String phoneNumber, String verifyCode, String grantType, String scope, HttpOnNextListener loginListener) {
		ApiManager.getApiManager(mContext).phoneLogin(phoneNumber, verifyCode, grantType, scope)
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
		GetUserInfoApi api=new GetUserInfoApi(mContext,listener);
		api.setParameters();
		manager.doHttpDeal(api);
	}

	/**
	 * sendSms and checkPhone each take only the phone number, and each sends its own request.
	 */
	public void sendSms(String phoneNumber, HttpOnNextListener listener) {
		SendSmsApi api = new SendSmsApi(mContext, listener);
		api.setParameters(phoneNumber);
		manager.doHttpDeal(api);
	}

	public void checkPhone(String phoneNumber, HttpOnNextListener listener) {
		CheckPhoneApi api = new CheckPhoneApi(mContext, listener);
		api.setParameters(phoneNumber);
		manager.doHttpDeal(api);
	}


}
