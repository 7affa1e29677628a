package com.velravex.bim.net.bean.bim;

/**
 * The thumb-up list item bean (dynamic/getThumbup).
 */
public class PraiseListBean {
    //点赞记录ID，取消点赞时使用
    private int id;
    //点赞人ID
    private String createUser;
    //点赞人
    private String createName;

    public int getId() {
        return id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateName() {
        return createName;
    }
}
