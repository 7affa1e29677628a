package com.velravex.bim.net.bean.home;

/**
 * The IM message bean. IMMessageApi sends it as one JSON string (field msg of
 * chat/sendMsgToPc).
 */
public class SendIMMessageBean {
    //发送者ID
    private String sendId;
    //接收者ID
    private String receiveId;
    //消息内容
    private String content;
    //消息类型，IMMessageApi 固定传 "chatMessage"
    private String type;
    //会话类型，IMMessageApi 固定传 "friend"
    private String chatType;

    public SendIMMessageBean(String sendId, String receiveId, String content, String type, String chatType) {
        this.sendId = sendId;
        this.receiveId = receiveId;
        this.content = content;
        this.type = type;
        this.chatType = chatType;
    }
}
