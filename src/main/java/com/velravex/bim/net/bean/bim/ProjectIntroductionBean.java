package com.velravex.bim.net.bean.bim;

/**
 * The project introduction bean (getProjectIntroduction): picture and name
 * shown on the BIM page.
 */
public class ProjectIntroductionBean {
    //项目图片
    private String pic;
    //项目名称
    private String name;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }
}
