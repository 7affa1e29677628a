/*
 * Reads one page of a question's comments. Each ListBean holds the commenter's avatar and name,
 * the comment text and its time.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The question comment list bean (commentRecord/getPage).
 */
public class RequestQuestionDetailCommentBean {
    //评论列表
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 评论
     */
    public static class ListBean {
        //评论人头像
        private String createUserAvatar;
        //评论人
        private String createUserName;
        //评论内容
        private String content;
        //评论时间，时间戳
        private long createTime;

        public String getCreateUserAvatar() {
            return createUserAvatar;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getContent() {
            return content;
        }

        /**
         * A long, like the question's own createTime in QuestionListBean, so both can be formatted
         * the same way.
         */
        public long getCreateTime() {
            return createTime;
        }
    }
}
