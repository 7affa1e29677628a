/*
 * Reads one page of BIM models from a reply. The outer bean only wraps the list, and each ListBean
 * is one model with its download, thumbnail and upload details. The beans expose getters only.
 */
package com.velravex.bim.net.bean.bim;

import java.util.List;

/**
 * The BIM model list bean (getBimModelList): one page of models.
 */
public class BimModelListBean {
    //模型列表
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 模型
     */
    public static class ListBean {
        //模型ID
        private String id;
        //模型名称
        private String name;
        //下载地址
        private String downloadPath;
        //缩略图
        private String thumbnail;
        //上传人
        private String userName;
        //上传时间，毫秒时间戳字符串
        private String createTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Returned as the raw string, so a caller must parse it as a number of milliseconds before
         * it can format it as a date.
         */
        public String getCreateTime() {
            return createTime;
        }
    }
}
