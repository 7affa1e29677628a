package com.velravex.bim.net.bean.mine;

/**
 * The users of the current project (mobile/project/getProjectUser): the same userList of users as
 * UserListsBean, so ContactsBean.UserListBean is UserListsBean.UserListBean.
 */
public class ContactsBean extends UserListsBean {
}
