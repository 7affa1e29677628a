package com.velravex.bim.net.bean.mine;

/**
 * The contact list row model. AddressListFragment and MemberSelectFragment
 * fill it; the adapters and PinyinComparator read it. sortLetters holds the first pinyin letter
 * (A-Z, else "#").
 */
public class SortModel {
    //显示名称
    private String name;
    //用户ID
    private String id;
    //邮箱
    private String email;
    //手机号
    private String mobile;
    //头像
    private String avatar;
    //全名
    private String fullName;
    //用户名
    private String userName;
    //拼音首字母
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
