package com.velravex.bim.net.bean.bim;

/**
 * The question voice param: one entry of recordList in problems/insert.
 */
public class VoiceParamBean {
    //语音长度
    private int length;
    //语音地址，上传后填入
    private String path;

    public void setLength(int length) {
        this.length = length;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
