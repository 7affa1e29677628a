/*
 * Bridge methods that a WebView's JavaScript can call. Each method takes the string form of its
 * argument, turns it into an event object and posts it on the default EventBus. It then returns
 * that same string to the script.
 */
package com.velravex.bim.util.js;

import android.webkit.JavascriptInterface;

import com.velravex.bim.net.bean.home.ClearPushMessageBean;
import com.velravex.bim.net.bean.home.IsIntoChatMessage;
import com.velravex.bim.net.bean.home.JsPushMessageBean;
import com.velravex.bim.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatJsApi {
    @JavascriptInterface
    public String isIntoChat(Object msg) {
        // The text is wrapped as is, not parsed. Calling toString on a null argument throws here
        // before anything is posted.
        IsIntoChatMessage msgEvent = new IsIntoChatMessage(msg.toString());
        EventBus.getDefault().post(msgEvent);
        return msg.toString();
    }

    @JavascriptInterface
    public String receiveMessage(Object msg) {
        // The JSON text is mapped to JsPushMessageBean and posted, so subscribers pick it up by
        // that type.
        JsPushMessageBean messageBean = GsonUtils.fromJson(msg.toString(), JsPushMessageBean.class);
        EventBus.getDefault().post(messageBean);
        return msg.toString();
    }

    @JavascriptInterface
    public String clearMessageById(Object msg) {
        // Same flow as receiveMessage, but the text is parsed into ClearPushMessageBean.
        ClearPushMessageBean clearBean = GsonUtils.fromJson(msg.toString(), ClearPushMessageBean.class);
        EventBus.getDefault().post(clearBean);
        return msg.toString();
    }
}
