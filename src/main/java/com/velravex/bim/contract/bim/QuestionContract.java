/*
 * Splits a tabbed question screen: the presenter loads tab labels for setTabData, sets up the
 * first fragment in a container resource through a FragmentManager, and switches fragments by the
 * selected tab's String.
 */
package com.velravex.bim.contract.bim;

import android.support.v4.app.FragmentManager;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionPresenter;
import com.velravex.bim.view.BaseView;

public interface QuestionContract {
    interface View extends BaseView<QuestionPresenter> {
        //设置Tab数据
        void setTabData(String[] tabs);
    }

    interface Presenter extends BasePresenter {
        //加载Tab的数据
        void loadTabData();

        //初始化选中的页面
        void initFragment(FragmentManager fm, int resource);

        //点击Tab切换Fragment
        void selectTab(FragmentManager fm, String tabSelect);
    }
}
