/*
 * Sends a chat message to the message server. The constructor points the base URL at
 * chat_message_url, and setParameters stores the text and the two user ids. getObservable wraps
 * these in a SendIMMessageBean, serializes it with GsonUtils and passes the JSON string to
 * sendIMMessage.
 */
package com.velravex.bim.net.api.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.net.bean.home.SendIMMessageBean;
import com.velravex.bim.net.service.HttpPostService;
import com.velravex.bim.util.GsonUtils;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * @Description: IM发送消息
 */
public class IMMessageApi extends BaseApi {
    private String content;
    private String sendId;
    private String receiveId;

    public IMMessageApi(RxAppCompatActivity context, HttpOnNextListener listener) {
        super(listener, context);
        setBaseUrl(context.getResources().getString(R.string.chat_message_url));
        setShowProgress(true);
        setCache(false);
    }


    /**
     * Arguments come in as content, sender, receiver, but the bean constructor below takes sender,
     * receiver, content.
     */
    public void setParameters(String content, String sendId, String receiveId) {
        this.content = content;
        this.sendId = sendId;
        this.receiveId = receiveId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // The last two constructor arguments are fixed, so every message goes out with chatMessage
        // and friend.
        SendIMMessageBean sendIMMessageBean = new SendIMMessageBean(sendId, receiveId, content, "chatMessage", "friend");
        HttpPostService httpService = retrofit.create(HttpPostService.class);
        return httpService.sendIMMessage(GsonUtils.toJson(sendIMMessageBean));
    }
}
