package com.velravex.bim.net.bean.bim;

/**
 * The schedule tree node bean (projectSchedule/getTreeList). endPoint 1 means
 * the node has children, 0 that it is a leaf task.
 */
public class TaskTreeBean {
    //任务ID，用于查询任务详情
    private String id;
    //任务uid，用于下级节点和进度
    private String uid;
    //是否有下级 1 有 0 无
    private int endPoint;
    //模型ID
    private String modelId;
    //完成百分比
    private double percentComplete;
    //任务名称
    private String taskName;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public String getModelId() {
        return modelId;
    }

    public double getPercentComplete() {
        return percentComplete;
    }

    public String getTaskName() {
        return taskName;
    }
}
