package com.velravex.bim.net.bean.bim;

/**
 * Stand-in for the missing upload reply bean (problems/upload): the stored file's path.
 */
public class UploadFileSuccessBean {
    //文件地址
    private String path;

    public String getPath() {
        return path;
    }
}
