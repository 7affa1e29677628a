/*
 * Holds a project ID and a list of users to add to it. It has setters but no getters, so a caller
 * fills it and the JSON body is built from the field names. Each UserInfoBean carries one user's
 * profile fields, also set one at a time.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The add member request bean. AddPersonApi sends it as the JSON body of
 * project/addProjectUser: {projectId, userInfo:[...]}.
 */
public class AddPersonBean {
    //项目ID
    private String projectId;
    //要添加的人员
    private List<UserInfoBean> userInfo;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list still show through this bean.
     */
    public void setUserInfo(List<UserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 人员信息
     */
    public static class UserInfoBean {
        /**
         * The JSON keys follow these field names exactly, so renaming a field, such as userId or
         * nickName, changes the body that is sent.
         */
        private String username;
        private String fullName;
        private String avatar;
        private String email;
        private String mobile;
        private String nickName;
        private String userId;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
