/*
 * Reads one page of questions. The outer bean holds the list and a flag that says whether another
 * page can be requested. Each ListBean is one question with its creator, text, type and speciality
 * names, priority, time, images and voice clips. ImageListBean and RecordListBean are reused by
 * RequestQuestionDetailBean, so a change to them affects both replies.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The question list bean (problems/getPage): one page of questions and
 * whether another page follows.
 */
public class QuestionListBean {
    //问题列表
    private List<ListBean> list;
    //是否有下一页
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Named isHasNextPage after the field. When it is false there is no further page, and a caller
     * stops loading.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * 问题
     */
    public static class ListBean {
        //问题ID
        private String id;
        //创建人
        private String createUserName;
        //创建人头像
        private String createUserAvatar;
        //问题内容
        private String content;
        //问题类型
        private String categoryName;
        //专业
        private String specialityName;
        //优先级 3 紧急 2 中等 1 暂缓
        private int priority;
        //创建时间，时间戳
        private long createTime;
        //图片
        private List<ImageListBean> imageList;
        //语音
        private List<RecordListBean> recordList;

        public String getId() {
            return id;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getCreateUserAvatar() {
            return createUserAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSpecialityName() {
            return specialityName;
        }

        /**
         * Only the codes 3, 2 and 1 carry a meaning. An int that was never filled holds 0, which
         * matches none of them.
         */
        public int getPriority() {
            return priority;
        }

        /**
         * A long, not a string like BimModelListBean's createTime, so it can go straight to a Date
         * or a formatter without parsing.
         */
        public long getCreateTime() {
            return createTime;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }
    }

    /**
     * 图片
     */
    public static class ImageListBean {
        //图片地址
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * 语音
     */
    public static class RecordListBean {
        //语音地址
        private String path;
        //语音长度
        private int length;

        public String getPath() {
            return path;
        }

        public int getLength() {
            return length;
        }
    }
}
