package com.velravex.bim.net.bean.contacts;

/**
 * The create chat message. It is posted on EventBus and carries the JSON of a
 * ChatUserBean to HomeFragment and MainFragment.
 */
public class CreateChatMessageBean {
    //ChatUserBean 的 JSON
    private String message;

    public CreateChatMessageBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
