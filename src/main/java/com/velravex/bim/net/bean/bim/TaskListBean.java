package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The schedule list bean (mobile/schedule/getMobileScheduleList). No member
 * of a list item is read, so ListBean declares no fields.
 */
public class TaskListBean {
    //任务列表
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 任务
     */
    public static class ListBean {
    }
}
