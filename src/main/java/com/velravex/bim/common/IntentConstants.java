/*
 * Collects Intent extra keys and request and result codes passed between screens. Some keys share
 * a string: INTENT_BIM_MODEL_ID and INTENT_TASK_MODEL_ID are both "modelId", so an Intent holding
 * one under either name holds a single value. Request codes overlap as well.
 */
package com.velravex.bim.common;

public class IntentConstants {
    public static final String INTENT_QUESTION_PHOTO_PATH = "questionPhotoPath";

    //车间人员分页的页数
    public static final int MODEL_MEMBER = 4;
    //车间基础信息的页数
    public static final int MODEL_BASE = 5;

    //问题类型选择标题
    public static final String INTENT_QUESTION_SELECT_TYPE = "selectType";
    //图片上传返回的标识
    public static final String PHOTO_KEY = "data";

    //创建任务的图片地址
    public static final String INTENT_TASK_PHOTO_PATH = "taskPhotoPath";

    //任务ID
    public static final String INTENT_TASK_ID = "taskId";
    //项目ID
    public static final String INTENT_PROJECT_ID = "projectId";

    //创建文件夹的标识
    public static final String INTENT_CREATE_FOLDER_PID = "pid";

    //静态常量，请求返回结果变量
    public static final int REQUEST_PHOTO_CODE = 1;
    /**
     * Has the same value, 2, as REQUEST_PRINCIPAL below.
     */
    public static final int REQUEST_QRCODE_CODE = 2;


    //bim模型ID
    public static final String  INTENT_BIM_MODEL_ID = "modelId";
    //bim模型名称
    public static final String INTENT_BIM_MODEL_NAME = "modelName";
    //气泡详情id
    public static final String INTENT_TASK_MODEL_ID = "modelId";
    //气泡详情关联id
    public static final String INTENT_TASK_RELUID = "relId";
    //气泡详情统计id
    public static final String INTENT_TASK_UID = "uid";
    //二维码地址
    public static final String INTENT_QRCODE_URL = "qrCodeUrl";

    /**
     * 本地bim模型的意图传值
     */
    public static final String INTENT_LOCAL_BIM_MODEL_IOC = "localBimModelIoc";
    public static final String INTENT_LOCAL_BIM_MODEL_NAME = "localBimModelName";

    /**
     * 相机、相册权限返回的结果码
     */
    public static final int INTENT_CAMERA = 101;
    /**
     * The camera and picture codes, 101 and 102, sit apart from the request codes 1 to 3.
     */
    public static final int INTENT_PICTURE = 102;

    //文档意图
    public static final String INTENT_DOC_URL = "docUrl";
    public static final String INTENT_DOC_NAME = "docName";
    public static final String INTENT_PROGRESS = "progress";
    /**
     * Principal is 2 and member is 3; the page numbers MODEL_MEMBER and MODEL_BASE above are 4 and
     * 5.
     */
    public static final int REQUEST_PRINCIPAL = 2;
    public static final int REQUEST_MEMBER = 3;

    //base的基础地址
    public static final String INTENT_BASE_URL = "baseUrl";
    //是否是从选择文件进入
    public static final String INTENT_IS_CHOOSE_FILE = "isChooseFile";
}
