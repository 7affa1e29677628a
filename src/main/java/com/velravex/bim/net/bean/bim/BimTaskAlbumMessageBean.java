package com.velravex.bim.net.bean.bim;

/**
 * The album result message. TaskListActivity posts it on EventBus with the first
 * picked photo's path.
 */
public class BimTaskAlbumMessageBean {
    //选中图片的路径
    private String picPath;

    public BimTaskAlbumMessageBean(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
