/*
 * Holds one row of the project list reply: a numeric id, plus code, name, creator, creation time
 * and picture as strings. The getters return the mapped values unchanged.
 */
package com.velravex.bim.net.bean.home;

/**
 * The project list item bean (mobile/project/getProjectList).
 */
public class ProjectListBean {
    //项目ID
    private int id;
    //项目编号
    private String code;
    //项目名称
    private String name;
    //创建人
    private String createUserName;
    //创建时间，原样显示
    private String createTime;
    //项目图片
    private String pic;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPic() {
        return pic;
    }
}
