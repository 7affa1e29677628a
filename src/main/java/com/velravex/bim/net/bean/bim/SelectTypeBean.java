package com.velravex.bim.net.bean.bim;

/**
 * The selectable type bean: an item of problemsDict/getAll (question type or
 * speciality) and of the local priority and progress lists. The local lists pass the code as both
 * id and value; value is never read.
 */
public class SelectTypeBean {
    //类型ID
    private String id;
    //类型值
    private String value;
    //显示名称
    private String displayName;

    public SelectTypeBean(String id, String value, String displayName) {
        this.id = id;
        this.value = value;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
