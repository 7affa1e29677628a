package com.velravex.bim.net.bean.bim;

/**
 * The document list item bean (getDocList): a file or, with type "0", a
 * folder.
 */
public class DocListBean {
    //文档ID
    private String id;
    //上级文件夹ID
    private String pid;
    //类型 "0" 文件夹
    private String type;
    //文件名，带扩展名
    private String name;
    //下载地址
    private String downloadPath;
    //预览地址
    private String path;
    //文件大小，原样显示
    private String fileSize;
    //创建时间，毫秒时间戳字符串
    private String createTime;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getPath() {
        return path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }
}
