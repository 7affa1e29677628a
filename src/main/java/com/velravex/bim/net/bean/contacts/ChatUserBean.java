package com.velravex.bim.net.bean.contacts;

/**
 * The chat user bean. PersonFriendDetailFragment turns it into JSON for the
 * web page's createChat handler.
 */
public class ChatUserBean {
    //好友名称
    private String name;
    //会话类型，如 "friend"
    private String type;
    //头像
    private String avatar;
    //IM用户ID：用户ID-项目ID-项目编号
    private String id;

    public ChatUserBean(String name, String type, String avatar, String id) {
        this.name = name;
        this.type = type;
        this.avatar = avatar;
        this.id = id;
    }
}
