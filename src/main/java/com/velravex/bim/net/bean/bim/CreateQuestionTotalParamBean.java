/*
 * Gathers every field of a new question in one constructor call, including the lists of members,
 * images, attachments and voice clips. It has no setters or getters, so it is built once and then
 * only serialized. The lists are stored as the same objects the caller passed.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The create question request bean. CreateQuestionApi sends it as the JSON
 * body of problems/insert.
 */
public class CreateQuestionTotalParamBean {
    //问题ID
    private String id;
    //项目ID
    private String projectId;
    //标题
    private String title;
    //问题类型ID
    private String categoryId;
    //专业ID
    private String specialityId;
    //优先级
    private String priority;
    //开始日期
    private String startDate;
    //结束日期
    private String endDate;
    //问题内容
    private String content;
    //状态 0 进行中 1 已完成
    private Integer status;
    //相关人员
    private List<UserParamBean> groupUsers;
    //图片
    private List<UploadFileListBean> imageList;
    //附件
    private List<DocParamBean> attachmentList;
    //语音
    private List<VoiceParamBean> recordList;

    /**
     * The arguments are positional and eight Strings come in a row. Swapping two of them, such as
     * startDate and endDate, still compiles but sends the wrong values.
     */
    public CreateQuestionTotalParamBean(String id, String projectId, String title, String categoryId,
                                        String specialityId, String priority, String startDate, String endDate,
                                        String content, Integer status, List<UserParamBean> groupUsers,
                                        List<UploadFileListBean> imageList, List<DocParamBean> attachmentList,
                                        List<VoiceParamBean> recordList) {
        this.id = id;
        this.projectId = projectId;
        this.title = title;
        this.categoryId = categoryId;
        this.specialityId = specialityId;
        this.priority = priority;
        this.startDate = startDate;
        this.endDate = endDate;
        this.content = content;
        // An Integer, unlike the int status in RequestQuestionDetailBean, so a caller may pass
        // null here.
        this.status = status;
        this.groupUsers = groupUsers;
        this.imageList = imageList;
        this.attachmentList = attachmentList;
        this.recordList = recordList;
    }
}
