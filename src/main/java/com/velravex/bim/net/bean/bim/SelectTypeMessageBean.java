package com.velravex.bim.net.bean.bim;

/**
 * The type choice message. QuestionSelectTypeFragment posts it on EventBus;
 * type is the selector kind ("type", "major", "priority" or "progress").
 */
public class SelectTypeMessageBean {
    //选择类别
    private String type;
    //显示名称
    private String displayName;
    //选中项ID
    private String id;

    public SelectTypeMessageBean(String type, String displayName, String id) {
        this.type = type;
        this.displayName = displayName;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }
}
