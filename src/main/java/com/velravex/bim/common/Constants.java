/*
 * Gathers app-wide static constants: two int flags telling an online model from a local one, key
 * strings for tokens and for user and project fields, method names called into JavaScript, the
 * FileProvider authority, picture compression settings, page sizes, a model URL fragment and file
 * extension strings. Every cache or log path except FILE_DOWN_CACHE_PATH is built by appending a
 * fixed "/Bim/..." suffix, ending in a slash, to the external storage directory. Most image
 * extensions come in lower and upper case pairs, so exact equals comparisons can match either
 * form.
 */
package com.velravex.bim.common;

import android.os.Environment;

/**
 * Holds only static final members. The path fields call Environment.getExternalStorageDirectory()
 * during class initialization, so they keep the directory found at that moment.
 */
public class Constants {
    //判断是本地bim还是线上
    public static final int IOC_ONLINE = 0;//线上
    /**
     * Online is 0 and local is 1, and any other int matches neither flag.
     */
    public static final int IOC_LOCAL = 1;//本地

    //登录TOKEN信息
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * These two are the key names under which tokens are stored, not the token values;
     * MineContract.Presenter.goBack takes both values, access token first.
     */
    public static final String REFRESH_TOKEN = "refreshToken";


    //文件缓存地址
    public static final String FILE_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/fileCache/";
    //bim模型缓存地址
    public static final String BIM_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/bimCache/";
    //错误日志
    public static final String LOG_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/errorLog/";

    //聊天未读消息缓存地址
    public static final String UNREAD_MESSAGE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/";

    //是否是第一次登录
    public static final String SP_IS_FIRST = "isFirst";
    //用户信息（json格式数据）
    public static final String USER_INFO = "userInfo";
    //用户帐号
    public static final String SP_USERNAME = "username";
    //用户全名
    public static final String SP_USER_FULL_NAME = "fullName";
    //用户手机号
    public static final String SP_USER_MOBILE = "mobile";
    //用户邮箱
    public static final String SP_USER_EMAIL = "email";
    //用户ID
    public static final String SP_USER_ID = "userId";
    //头像的URL
    public static final String SP_USER_HEAD_PORTRAIT = "headPortrait";
    //用户昵称
    public static final String SP_USER_NICKNAME = "nickname";
    //项目Code
    public static final String SP_PROJECT_CODE = "projectCode";
    //项目ID
    public static final String SP_PROJECT_ID = "projectId";

    //java调用js中的方法
    //创建群
    public static final String JAVA_CALL_JS_CREATE_CHAT = "createChat";
    //获取标题栏高度
    public static final String JAVA_CALL_JS_GET_TITLE_HEIGHT = "getTitleHeight";

    //FileProvider提供器的authorities
    public static final String FILEPROVIDER = "com.velravex.bim.FileProvider";

    //打开相册
    public static final int CHOOSE_PHOTO = 0x02;
    //压缩图片的配置
    public static final int PIC_COMPRESS_QUALITY = 80;
    /**
     * Together with quality 80 these give a 640 by 480 target, a 4:3 shape; a 4000 by 3000 photo
     * divides by the same 6.25 on both sides.
     */
    public static final int PIC_COMPRESS_WIDTH = 640;
    public static final int PIC_COMPRESS_HEIGHT = 480;

    //拍摄的图片缓存地址
    public static final String PIC_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/picCache/";
    //压缩后图片的路径
    public static final String PIC_COMPRESS_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/picCache/compress/";

    //拍摄的照片名称
    public static final String PHOTO_CACHE_NAME = "image.jpg";

    //最近打开文件每页的数量
    public static final int RECENTLY_OPENED_FILE_PAGE_OF_NUMBER = 10;

    //任务模块每页的数量
    public static final int TASK_PAGE_OF_NUMBER = 20;
    //项目列表每页的数量
    public static final int PROJECT_LIST_PAGE_OF_NUMBER = 10;
    //首页查询bim模型列表每页的数量
    public static final int BIM_MODEL_PAGE_OF_NUMBER = 10;
    //载入模型的地址参数
    public static final String BIM_LOAD_URL_PART = "&Ioc=";

    //文件名称的缓存地址
    public static final String FILENAME_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/fileNameCache/";

    //音频缓存地址
    public static final String AUDIO_CACHE_PATH = Environment.getExternalStorageDirectory()+
            "/Bim/cache/audioCache/";
    //doc文档
    public static final String DOC = "doc";

    //docx文档
    public static final String DOCX = "docx";

    //xls文档
    public static final String XLS = "xls";

    //xlsx文档
    public static final String XLSX = "xlsx";

    //pdf文档
    public static final String PDF = "pdf";

    //png图片
    public static final String PNG = "png";

    //PNG图片
    public static final String PNG_UP = "PNG";

    //tiff图片
    public static final String TIFF = "tiff";

    //jpg图片
    public static final String JPG = "jpg";

    //JPG图片
    public static final String JPG_UP = "JPG";

    //jpeg图片
    public static final String JPEG = "jpeg";

    //JPEG图片
    public static final String JPEG_UP = "JPEG";

    //gif图片
    public static final String GIF = "gif";

    //GIF图片
    public static final String GIF_UP = "GIF";

    //bmp图片
    public static final String BMP = "bmp";

    //BMP图片
    public static final String BMP_UP = "BMP";

    //文档下载的地址
    public static final String FILE_DOWN_CACHE_PATH =  "/Bim/cache/fileCache/";


}
