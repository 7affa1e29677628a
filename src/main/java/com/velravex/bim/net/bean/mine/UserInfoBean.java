package com.velravex.bim.net.bean.mine;

/**
 * The user info bean (mobile/user/getUserInfo): the logged-in user's profile.
 */
public class UserInfoBean {
    //用户名
    private String username;
    //用户ID
    private String userId;
    //昵称
    private String nickName;
    //手机号
    private String mobile;
    //头像
    private String avatar;
    //邮箱
    private String email;
    //全名
    private String fullName;

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }
}
