/*
 * Reads a page of project dynamics. The outer bean wraps the list, and each ListBean is one post
 * with its author, time, content, place and model name, plus three nested lists. Thumb-up entries
 * carry a record id and the giver's ID and name. Comment entries carry only a name and text, and
 * picture entries only an address.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The project dynamic list bean (getAllDynamic): one page of dynamics with
 * their thumb-ups, comments and pictures.
 */
public class DynamicListBean {
    //动态列表
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 工程动态
     */
    public static class ListBean {
        //动态ID
        private int id;
        //当前用户是否已点赞，可能为空
        private Boolean thumbup;
        //发布人
        private String createName;
        //发布时间 yyyy-MM-dd HH:mm:ss
        private String createtime;
        //动态内容
        private String content;
        //位置
        private String position;
        //模型名称
        private String modelName;
        //发布人头像
        private String avatar;
        //点赞列表
        private List<DynamicThumbupListBean> dynamicThumbupList;
        //评论列表
        private List<DynamicCommentListBean> dynamicCommentList;
        //图片列表
        private List<DynamicPicListBean> dynamicPicList;

        public int getId() {
            return id;
        }

        /**
         * A boxed Boolean that can be null, so unboxing it directly, as in if (getThumbup()),
         * throws a NullPointerException. Compare it with Boolean.TRUE instead.
         */
        public Boolean getThumbup() {
            return thumbup;
        }

        public String getCreateName() {
            return createName;
        }

        /**
         * A plain string in yyyy-MM-dd HH:mm:ss, unlike the millisecond strings of
         * BimModelListBean, so parse it with that pattern.
         */
        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public String getPosition() {
            return position;
        }

        public String getModelName() {
            return modelName;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * This and the next two getters return the field as filled from the reply, and it stays
         * null if nothing set it. Check for null before looping.
         */
        public List<DynamicThumbupListBean> getDynamicThumbupList() {
            return dynamicThumbupList;
        }

        public List<DynamicCommentListBean> getDynamicCommentList() {
            return dynamicCommentList;
        }

        public List<DynamicPicListBean> getDynamicPicList() {
            return dynamicPicList;
        }
    }

    /**
     * 点赞
     */
    public static class DynamicThumbupListBean {
        //点赞记录ID，取消点赞时使用
        private int id;
        //点赞人ID
        private String createUser;
        //点赞人
        private String createName;

        /**
         * This is the thumb-up record's id, the value CancelPraiseBean.setId takes. It is not the
         * dynamic's id returned by ListBean.getId.
         */
        public int getId() {
            return id;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getCreateName() {
            return createName;
        }
    }

    /**
     * 评论
     */
    public static class DynamicCommentListBean {
        //评论人
        private String fromName;
        //评论内容
        private String comment;

        public String getFromName() {
            return fromName;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * 图片
     */
    public static class DynamicPicListBean {
        //图片地址
        private String showPic;

        public String getShowPic() {
            return showPic;
        }
    }
}
