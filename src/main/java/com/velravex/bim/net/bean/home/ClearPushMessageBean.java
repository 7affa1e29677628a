package com.velravex.bim.net.bean.home;

/**
 * The clear message bean. ChatJsApi.clearMessageById parses the page's JSON
 * {id} into it and posts it on EventBus.
 */
public class ClearPushMessageBean {
    //要清除的消息ID
    private String id;

    public String getId() {
        return id;
    }
}
