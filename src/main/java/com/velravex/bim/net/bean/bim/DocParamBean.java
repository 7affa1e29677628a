package com.velravex.bim.net.bean.bim;

/**
 * The question attachment param: one entry of attachmentList in
 * problems/insert.
 */
public class DocParamBean {
    //文件名
    private String fileName;
    //下载地址
    private String path;
    //预览地址
    private String showPath;
    //文档ID
    private String officeId;

    public DocParamBean(String fileName, String path, String showPath, String officeId) {
        this.fileName = fileName;
        this.path = path;
        this.showPath = showPath;
        this.officeId = officeId;
    }
}
