package com.velravex.bim.net.bean.bim;

/**
 * The question member param: one entry of groupUsers in problems/insert.
 */
public class UserParamBean {
    //用户ID
    private String userId;

    public UserParamBean(String userId) {
        this.userId = userId;
    }
}
