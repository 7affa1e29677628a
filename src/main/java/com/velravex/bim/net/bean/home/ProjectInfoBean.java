/*
 * Holds the project detail reply: name, code, a visibility flag, description, picture and two
 * lists of people, the managers and the members, each an entry of the nested user type. No setter
 * or constructor sets the fields, so their values come from JSON mapping; a key the reply leaves
 * out stays null, or 0 for isPublic.
 */
package com.velravex.bim.net.bean.home;

import java.util.List;

/**
 * The project info bean (mobile/project/getProjectInfo). EditProjectPresenter
 * also turns both user lists back into JSON.
 */
public class ProjectInfoBean {
    //项目名称
    private String name;
    //项目编号
    private String code;
    //是否公开，0 不公开
    private int isPublic;
    //项目描述
    private String comments;
    //项目图片
    private String pic;
    //项目负责人
    private List<UserListBean> managerList;
    //项目成员
    private List<UserListBean> userList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getComments() {
        return comments;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the bean's own list rather than a copy, so a caller that edits it edits the bean;
     * getUserList behaves the same way.
     */
    public List<UserListBean> getManagerList() {
        return managerList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * 项目负责人或成员
     */
    public static class UserListBean {
        /**
         * Unlike the other user types it has no avatar field, so an avatar in the reply is
         * dropped.
         */
        private String userId;
        private String username;
        private String mobile;
        private String email;
        private String fullName;
        private String nickName;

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
    }
}
