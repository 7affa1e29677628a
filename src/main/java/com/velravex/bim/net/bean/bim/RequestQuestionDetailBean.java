/*
 * Reads one question's full detail: its type and speciality IDs and names, priority, dates,
 * creator, text and status. It also holds voice clips, images and attachments. Voice and image
 * entries reuse QuestionListBean's nested types, while attachments have their own type with an
 * address and a file name.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The question detail bean (problems/getOne).
 */
public class RequestQuestionDetailBean {
    //问题类型ID
    private String categoryId;
    //问题类型
    private String categoryName;
    //优先级 3 紧急 2 中等 1 暂缓
    private int priority;
    //专业ID
    private String specialityId;
    //专业
    private String specialityName;
    //开始日期
    private String startDate;
    //结束日期
    private String endDate;
    //创建人头像
    private String createUserAvatar;
    //创建人
    private String createUserName;
    //问题内容
    private String content;
    //语音
    private List<QuestionListBean.RecordListBean> recordList;
    //图片
    private List<QuestionListBean.ImageListBean> imageList;
    //附件
    private List<AttachmentListBean> attachmentList;
    //状态 0 进行中 1 已完成
    private int status;

    /**
     * categoryId here and specialityId below are the values that SetQuestionBean's setCategoryId
     * and setSpecialityId take. Their names, from getCategoryName and getSpecialityName, are only
     * for display.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPriority() {
        return priority;
    }

    public String getSpecialityId() {
        return specialityId;
    }

    public String getSpecialityName() {
        return specialityName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateUserAvatar() {
        return createUserAvatar;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getContent() {
        return content;
    }

    public List<QuestionListBean.RecordListBean> getRecordList() {
        return recordList;
    }

    public List<QuestionListBean.ImageListBean> getImageList() {
        return imageList;
    }

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }

    /**
     * An int that was never filled stays 0, which is also the in-progress code. So a missing
     * status cannot be told apart from an open question.
     */
    public int getStatus() {
        return status;
    }

    /**
     * 附件
     */
    public static class AttachmentListBean {
        //附件地址
        private String path;
        //附件名称
        private String fileName;

        public String getPath() {
            return path;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
