package com.velravex.bim.contract.bim;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velravex.bim.net.bean.bim.DocMessageBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.CreateQuestionPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;

public interface CreateQuestionContract {

    /**
     * The view's stopVoice receives the recorded file name, while the presenter's stopVoice takes
     * no argument. The two share a name but carry data in opposite directions.
     */
    interface View extends BaseView<CreateQuestionPresenter> {


        //请求数据错误
        void requestError(String message);
        //列表页赋值
        void setListViewData(List<ProjectManagerBean> list);
        //创建问题成功
        void createQuestionSuccess();
        //打开相机成功
        void requestCameraPermissionSuccess();
        //打开相册成功
        void returnUri(Uri uri);
        //压缩图片成功
        void compressPicSuccess(File outputFile);
        //文件上传成功
        void uploadFileSuccess(String url);

        //根据录音时间更改显示时间
        void refreshTime(String time);

        //获取录音权限
        void requestAudioPermissionSuccess();

        //停止录音
        void stopVoice(String recordFileName);
    }

    /**
     * In sendCreateQuestion, title through status are all Strings, so swapped arguments still
     * compile. voiceLength is the only int, and the member, doc and image lists come near the end.
     */
    interface Presenter extends BasePresenter {

        //获取项目经理信息
        void getUser();

        //打开相机
        void openCamera(Activity activity);

        //压缩图片
        void compressPic(File imageFile);

        //提交描述
        void sendCreateQuestion(String title, String categoryId, String specialityId,
                                 String priority, String startDate, String endDate,
                                 String content,String status, int voiceLength, String voicePath,
                                 List<ProjectManagerBean> members,
                                List<DocMessageBean> docList, List<String> imageList, String questionId);
        //批量上传文件时获取上传后的文件ID
        void uploadFile(int fileType, String resourceId, File file);

        //开始录音
        void startVoice();

        //播放录音
        void playVoice(String recordedFilePath);

        //停止播放录音
        void stopPlayVoice();

        //申请相机权限
        void requestCameraPermission(Fragment fragment);

        //申请录音权限
        void requestAudioPermission(Fragment fragment);

        //停止录音
        void stopVoice();
    }

}
