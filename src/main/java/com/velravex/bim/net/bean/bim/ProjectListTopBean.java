package com.velravex.bim.net.bean.bim;

/**
 * The project switch list item bean (getProjectListTop).
 */
public class ProjectListTopBean {
    //项目ID
    private int id;
    //项目编号
    private String code;
    //项目名称
    private String name;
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

    public String getPic() {
        return pic;
    }
}
