package com.velravex.bim.net.bean.bim;

/**
 * The chosen document message. DocumentFragment posts it on EventBus with the
 * document's name, downloadPath, path and id, in that order.
 */
public class DocMessageBean {
    //文件名
    private String fileName;
    //下载地址
    private String path;
    //预览地址
    private String showPath;
    //文档ID
    private String officeId;

    public DocMessageBean(String fileName, String path, String showPath, String officeId) {
        this.fileName = fileName;
        this.path = path;
        this.showPath = showPath;
        this.officeId = officeId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getShowPath() {
        return showPath;
    }

    public String getOfficeId() {
        return officeId;
    }
}
