/*
 * Main screen contract. The View exposes MenuItems by index, sets their checked state, shows pages
 * by index and reports an SD permission error String. The Presenter handles push message beans,
 * page selection, navigation item clicks and user info setup.
 */
package com.velravex.bim.contract.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.velravex.bim.net.bean.home.ClearPushMessageBean;
import com.velravex.bim.net.bean.home.JsPushMessageBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.MainPresenter;
import com.velravex.bim.view.BaseView;

public interface MainContract {
    interface View extends BaseView<MainPresenter> {
        void setUnreadMessagePoint(boolean isShow);
        /**
         * The only View method here that returns a value: a MenuItem for the int index i.
         */
        MenuItem getMenuItem(int i);
        void setChecked(MenuItem item, boolean isChecked);
        void viewPageShowPage(int currentItem);
        void requestSDPermissionError(String str);
    }

    interface Presenter extends BasePresenter {
        void buildUserInfo(String userId);
        void setUserInfoProvider(boolean isCacheUserInfo);
        void saveUnReadMessageAndSendNotification(Activity activity,JsPushMessageBean bean);
        void clearUnReadMessage(Activity activity,ClearPushMessageBean bean);
        void onPageSelected(int position);
        void onClickBottomNavigationView(MenuItem item);
        void requestSDPermission(Fragment fragment);
    }
}
