package com.velravex.bim.net.bean.home;

/**
 * The recently opened file bean (mobile/fileOperation/getViewRecord). Only
 * its list element is used, by BimRecentlyOpenedFileAdapter.
 */
public class RecentlyOpenedFileBean {

    /**
     * 最近打开的文件
     */
    public static class ListBean {
        //文件名，带扩展名
        private String name;
        //文件大小，原样显示
        private String fileSize;
        //打开时间，毫秒时间戳
        private long createTime;
        //文件地址
        private String path;

        public String getName() {
            return name;
        }

        public String getFileSize() {
            return fileSize;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPath() {
            return path;
        }
    }
}
