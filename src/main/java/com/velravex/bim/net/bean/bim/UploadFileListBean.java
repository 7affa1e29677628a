package com.velravex.bim.net.bean.bim;

/**
 * The question image param: one entry of imageList in problems/insert, the
 * path returned by problems/multiUpload.
 */
public class UploadFileListBean {
    //图片地址
    private String path;

    public UploadFileListBean(String path) {
        this.path = path;
    }
}
