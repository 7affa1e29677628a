package com.velravex.bim.net.bean.home;

/**
 * The push message bean. ChatJsApi.receiveMessage parses the page's JSON
 * {id, content} into it and posts it on EventBus.
 */
public class JsPushMessageBean {
    //消息ID
    private String id;
    //消息内容
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
