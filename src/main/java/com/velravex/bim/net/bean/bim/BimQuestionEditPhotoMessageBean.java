package com.velravex.bim.net.bean.bim;

/**
 * The edited photo message. QuestionEditPhotoFragment posts it on EventBus
 * with the path of the saved, marked-up photo.
 */
public class BimQuestionEditPhotoMessageBean {
    //编辑后图片的路径
    private String path;

    public BimQuestionEditPhotoMessageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
