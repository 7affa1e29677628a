package com.velravex.bim.net.bean.bim;

/**
 * The album result message. CreateQuestionActivity posts it on EventBus with the first
 * picked photo's path.
 */
public class BimQuestionAlbumMessageBean {
    //选中图片的路径
    private String picPath;

    public BimQuestionAlbumMessageBean(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
