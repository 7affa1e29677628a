package com.velravex.bim.net.bean.bim;

/**
 * Reply of a question file upload (problems/upload): the stored file's path.
 */
public class UploadFileSuccessBean {
    //文件地址
    private String path;

    public String getPath() {
        return path;
    }
}
