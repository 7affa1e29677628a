package com.velravex.bim.net.bean.bim;

/**
 * The add comment request bean. AddCommentApi sends it as the JSON body of
 * dynamic/insertComment. The setter is spelled setTold, so the field is told.
 */
public class AddCommentBean {
    //动态ID
    private int dynamicId;
    //评论人ID
    private String fromId;
    //回复对象
    private String told;
    //评论内容
    private String comment;

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setTold(String told) {
        this.told = told;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
