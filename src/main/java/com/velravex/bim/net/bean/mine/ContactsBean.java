package com.velravex.bim.net.bean.mine;

import java.util.List;

/**
 * Stand-in for the missing contacts bean (mobile/project/getProjectUser): the users of the current
 * project.
 */
public class ContactsBean {
    //项目成员
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * 项目成员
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
