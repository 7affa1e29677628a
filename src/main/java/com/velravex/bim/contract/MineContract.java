/*
 * Ties a profile view to a presenter whose goBack takes the access and refresh token values; the
 * view can redraw user info or send the user to login.
 */
package com.velravex.bim.contract;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.MinePresenter;
import com.velravex.bim.view.BaseView;

public interface MineContract {
    interface View extends BaseView<MinePresenter> {
        //设置用户信息
        void setUserInfo();
        //跳转到登录页面
        void goLogin();
    }

    interface Presenter extends BasePresenter {
        //返回到上级界面
        void goBack(String accessToken,String refreshToken);
    }
}
