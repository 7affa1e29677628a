package com.velravex.bim.net.bean.mine;

/**
 * The friend info bean (project/getFriendInfo).
 */
public class FriendInfoBean {
    //用户名
    private String username;
    //手机号
    private String mobile;
    //邮箱
    private String email;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
