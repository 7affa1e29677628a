package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.TaskDetailBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.TaskDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface TaskDetailContract {

    interface View extends BaseView<TaskDetailPresenter> {
        //请求数据错误
        void requestError(String message);
        //获取任务信息成功
        void  taskDetailSuccess(TaskDetailBean taskDetailBean);
        //删除图片成功
        void deletePicSuccess();

    }

    /**
     * getTaskDetail takes the task uid before the model id. deletePic removes a picture by its
     * id.
     */
    interface Presenter extends BasePresenter {
        //获取任务信息
        void getTaskDetail(String uid,String modelId);
        //删除图片
        void deletePic(int picId);

    }

}
