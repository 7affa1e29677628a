/*
 * Launch screen contract. The Presenter declares no-argument initAnimator and pageJump. The View
 * accepts an AnimatorSet array, navigation calls and a login error String.
 */
package com.velravex.bim.contract.home;

import android.animation.AnimatorSet;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.SplashPresenter;
import com.velravex.bim.view.BaseView;

public interface SplashContract {
    interface View extends BaseView<SplashPresenter> {
        void startGetInfo();
        void startToProjectListActivity();
        void loginError(String error);
        void toLoginActivity();
        /**
         * Unlike the Presenter's initAnimator, which takes no parameters, this one receives an
         * AnimatorSet array.
         */
        void initAnimator(AnimatorSet[] animatorSets);
        void toGuidePageActivity();
    }

    interface Presenter extends BasePresenter {
        void initAnimator();
        void pageJump();
    }
}
