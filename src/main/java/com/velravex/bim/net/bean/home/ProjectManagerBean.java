/*
 * Carries one project member (id, login name, phone, email, full name, nickname and avatar)
 * between screens and into JSON. The full constructor builds it from other user types. The Parcel
 * constructor and writeToParcel rebuild it on the far side of an intent or bundle, and CREATOR is
 * the hook Android looks up to do so.
 */
package com.velravex.bim.net.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The project member bean. It travels in intents and bundles as a Parcelable
 * ("list", "userList"), is turned into JSON for the project requests and is the element of the
 * project/addProjectUser reply.
 */
public class ProjectManagerBean implements Parcelable {
    //用户ID
    private String userId;
    //用户名
    private String username;
    //手机号
    private String mobile;
    //邮箱
    private String email;
    //全名
    private String fullName;
    //昵称
    private String nickName;
    //头像
    private String avatar;

    /**
     * Takes the seven fields in the same order as the Parcel layout. Nothing here rejects null
     * values.
     */
    public ProjectManagerBean(String userId, String username, String mobile, String email, String fullName, String nickName, String avatar) {
        this.userId = userId;
        this.username = username;
        this.mobile = mobile;
        this.email = email;
        this.fullName = fullName;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value. A null written
     * by writeString comes back as null.
     */
    protected ProjectManagerBean(Parcel in) {
        userId = in.readString();
        username = in.readString();
        mobile = in.readString();
        email = in.readString();
        fullName = in.readString();
        nickName = in.readString();
        avatar = in.readString();
    }

    /**
     * Android finds this field by reflection under its name, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<ProjectManagerBean> CREATOR = new Creator<ProjectManagerBean>() {
        @Override
        public ProjectManagerBean createFromParcel(Parcel in) {
            return new ProjectManagerBean(in);
        }

        @Override
        public ProjectManagerBean[] newArray(int size) {
            // Used when a Parcel reads an array of this type.
            return new ProjectManagerBean[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(fullName);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }
}
