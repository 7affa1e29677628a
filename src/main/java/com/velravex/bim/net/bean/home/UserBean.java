package com.velravex.bim.net.bean.home;

/**
 * The chat user bean (chat/getUserInfoById): name and portrait URL of an IM
 * user.
 */
public class UserBean {
    //用户名称
    private String name;
    //头像地址
    private String portrait;

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
