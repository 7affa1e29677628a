package com.velravex.bim.net.bean.home;

import java.util.Map;

/**
 * The unread message bean. MainPresenter keeps it as JSON {ids:{...}} in a
 * local file; ids maps each unread message id to itself and is changed in place.
 */
public class UnReadMessageBean {
    //未读消息ID
    private Map<String, String> ids;

    public UnReadMessageBean(Map<String, String> ids) {
        this.ids = ids;
    }

    public Map<String, String> getIds() {
        return ids;
    }
}
