package com.velravex.bim.net.bean.bim;

/**
 * The delete member request bean. DeletePersonApi sends it as the JSON body
 * of project/deleteProjectUser: {userId, projectId}.
 */
public class DeletePersonBean {
    //用户ID
    private String userId;
    //项目ID
    private String projectId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
