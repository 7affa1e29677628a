/*
 * Holds the project/getUser reply as a single list of users. Each user is of the nested type, with
 * id, login name, phone, email, full name, nickname and avatar. ContactsBean extends this class,
 * so its reply has the same shape and uses the same nested type.
 */
package com.velravex.bim.net.bean.mine;

import java.util.List;

/**
 * The user list (project/getUser): all users that can be picked as
 * project members.
 */
public class UserListsBean {
    //用户列表
    private List<UserListBean> userList;

    /**
     * Returns the list itself, which is null when the reply has no userList key.
     */
    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * 用户
     */
    public static class UserListBean {
        private String userId;
        private String username;
        private String mobile;
        private String email;
        private String fullName;
        private String nickName;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
