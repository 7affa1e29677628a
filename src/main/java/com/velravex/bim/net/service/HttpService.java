/*
 * Declares token calls against auth/oauth/token and auth/mobile/token. Unlike the other service
 * interfaces, each returns a bare LoginBean Observable rather than one wrapped in
 * BaseResultEntity. codeLogin and refreshLogin share one path and differ only in the form fields
 * they send.
 */
package com.velravex.bim.net.service;

import com.velravex.bim.net.bean.home.LoginBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every method is form-encoded, and grant_type and scope are supplied by the caller rather than
 * fixed here.
 */
public interface HttpService {


    //获取Token登录
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<LoginBean> codeLogin(@Field("username") String userName, @Field("password") String password, @Field("saveLogin") String saveLogin, @Field("grant_type") String grant_type, @Field("scope") String scope);

    //以刷新Token登录
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<LoginBean> refreshLogin(@Field("refresh_token") String refreshToken, @Field("grant_type") String grant_type, @Field("scope") String scope);

    //获取Token登录
    @FormUrlEncoded
    @POST("auth/mobile/token")
    Observable<LoginBean> phoneLogin(@Field("mobile") String mobile, @Field("code") String code, @Field("grant_type") String grant_type, @Field("scope") String scope);


}
