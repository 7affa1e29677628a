package com.velravex.bim.net.bean.bim;

/**
 * The question setting request bean. SettingProblemApi sends it as the JSON
 * body of problems/update.
 */
public class SetQuestionBean {
    //问题ID
    private String id;
    //问题类型ID
    private String categoryId;
    //专业ID
    private String specialityId;
    //优先级
    private int priority;
    //开始日期
    private String startDate;
    //结束日期
    private String endDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSpecialityId(String specialityId) {
        this.specialityId = specialityId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
