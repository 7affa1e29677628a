/*
 * Gives only view callbacks for the dynamics feed: a refreshed list, a praise list, the praised
 * dynamic id, comment success and an error message. The presenter adds nothing to BasePresenter,
 * so its requests come from there or from its implementing class.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.EngineeringDynamicPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface EngineeringDynamicContract {
    /**
     * praiseSuccess returns the dynamic id of the praised entry.
     */
    interface View extends BaseView<EngineeringDynamicPresenter> {

        //刷新动态列表
        void setRefreshDocData(List<DynamicListBean.ListBean> list);

        //获取点赞人列表成功
        void getPraiseSuccess(List<PraiseListBean> list);

        //点赞成功
        void praiseSuccess(int dynamicId);

        //评论成功
        void addCommentSuccess();

        //请求错误信息
        void requestError(String message);
    }

    interface Presenter extends BasePresenter {

    }

}
