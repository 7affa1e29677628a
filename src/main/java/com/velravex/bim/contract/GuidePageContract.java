/*
 * Splits a guide pager between view and presenter: the view forwards pager scroll-state and
 * page-selection events, fills its adapter from a list of ImageViews and offers moves to the main
 * or login screen.
 */
package com.velravex.bim.contract;

import android.widget.ImageView;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.GuidePagePresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface GuidePageContract {
    interface View extends BaseView<GuidePagePresenter> {

        void setViewPageAdapter(List<ImageView> list);

        void toMainActivity();

        void toLoginActivity();
    }


    interface Presenter extends BasePresenter {
        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);

    }

}
