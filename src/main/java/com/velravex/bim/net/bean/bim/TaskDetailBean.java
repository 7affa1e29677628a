/*
 * Reads one schedule task's detail: its text, planned and actual start and end dates, head count,
 * remarks and percent done. It also holds the photos taken for the task. Each
 * ProjectSchedulePicBean is one photo with its id, two address fields, uploader, date and
 * description.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The task detail bean (projectSchedule/taskInfo). The dates are strings
 * starting with yyyy-MM-dd and may be null.
 */
public class TaskDetailBean {
    //任务详情
    private String taskInfo;
    //计划开始时间
    private String beginTimePlan;
    //计划结束时间
    private String endTimePlan;
    //实际开始时间
    private String beginTimeActual;
    //实际结束时间
    private String endTimeActual;
    //工作人数
    private int personCount;
    //备注
    private String comments;
    //完成百分比
    private int percentComplete;
    //任务图片
    private List<ProjectSchedulePicBean> projectSchedulePic;

    public String getTaskInfo() {
        return taskInfo;
    }

    /**
     * This and the other three date getters may return null. When a value is not null, its first
     * 10 characters, substring(0, 10), give the yyyy-MM-dd part.
     */
    public String getBeginTimePlan() {
        return beginTimePlan;
    }

    public String getEndTimePlan() {
        return endTimePlan;
    }

    public String getBeginTimeActual() {
        return beginTimeActual;
    }

    public String getEndTimeActual() {
        return endTimeActual;
    }

    public int getPersonCount() {
        return personCount;
    }

    public String getComments() {
        return comments;
    }

    /**
     * An int percent, while TaskTreeBean.getPercentComplete returns a double for the same measure.
     */
    public int getPercentComplete() {
        return percentComplete;
    }

    public List<ProjectSchedulePicBean> getProjectSchedulePic() {
        return projectSchedulePic;
    }

    /**
     * 任务图片
     */
    public static class ProjectSchedulePicBean {
        //图片ID，删除时使用
        private int id;
        //图片地址
        private String picShow;
        //图片路径
        private String picPath;
        //上传人
        private String nickName;
        //上传时间 yyyy-MM-dd
        private String createTime;
        //图片描述
        private String content;

        public int getId() {
            return id;
        }

        /**
         * picShow and picPath are two separate address fields for the same photo, and each is
         * returned as the reply gave it.
         */
        public String getPicShow() {
            return picShow;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
