package com.velravex.bim.net.bean.bim;

/**
 * Stand-in for the missing question member param: one entry of groupUsers in problems/insert.
 */
public class UserParamBean {
    //用户ID
    private String userId;

    public UserParamBean(String userId) {
        this.userId = userId;
    }
}
