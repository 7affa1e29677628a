package com.velravex.bim.net.bean.bim;

/**
 * The question comment request bean. AddProblemCommentApi sends it as the
 * JSON body of commentRecord/insert: {problemId, content}.
 */
public class AddProblemCommentBean {
    //问题ID
    private String problemId;
    //评论内容
    private String content;

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
