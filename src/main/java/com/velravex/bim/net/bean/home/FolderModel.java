package com.velravex.bim.net.bean.home;

/**
 * The image folder model of the local photo picker: one folder, its first
 * image and its image count. The getters for firstImgPath and count are for the folder popup
 * (ListImageDirPopupWindow), which shows what SelectLocationPhotoPresenter sets.
 */
public class FolderModel {
    //文件夹路径
    private String dir;
    //第一张图片的路径
    private String firstImgPath;
    //图片数量
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
