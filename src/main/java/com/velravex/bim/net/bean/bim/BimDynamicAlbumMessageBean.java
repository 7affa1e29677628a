package com.velravex.bim.net.bean.bim;

/**
 * The album result message. AddEngineeringDynamicActivity posts it on EventBus with the first
 * picked photo's path.
 */
public class BimDynamicAlbumMessageBean {
    //选中图片的路径
    private String picPath;

    public BimDynamicAlbumMessageBean(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
