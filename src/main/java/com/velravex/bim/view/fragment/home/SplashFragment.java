/*
 * Splash screen driven by SplashPresenter. The presenter hands over two animator sets for the icon
 * and the title, asks the view to start fetching user info, and then chooses a route: login, guide
 * pages or the project list. Each route starts its activity and finishes the host, so the splash
 * does not stay on the back stack. When the screen pauses, the presenter is told to stop its page
 * jump.
 */
package com.velravex.bim.view.fragment.home;

import android.animation.AnimatorSet;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.contract.home.SplashContract;
import com.velravex.bim.presenter.home.SplashPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.GuidePageActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.fragment.BaseFragment;

/**
 * Splash闪屏界面
 */
public class SplashFragment extends BaseFragment
        implements SplashContract.View {

    private SplashPresenter mPresenter;

    private View root;

    private TextView tvSplashTitle;
    private ImageView ivSplashIcon;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_splash, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // There is no null check here, unlike startPresenter, so a presenter must be set before
        // the fragment first pauses.
        mPresenter.stopPageJump();
    }

    @Override
    protected void findView() {

        tvSplashTitle = root.findViewById(R.id.tv_splash_title);
        ivSplashIcon = root.findViewById(R.id.iv_splash_icon);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void setPresenter(SplashPresenter presenter) {
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    /**
     * 跳转登录界面
     */
    @Override
    public void toLoginActivity() {
        LoginActivity.actionStart(mActivity);
        mActivity.finish();
    }

    /**
     * 跳转引导页界面
     */
    @Override
    public void toGuidePageActivity() {
        GuidePageActivity.actionStart(mActivity);
        mActivity.finish();
    }

    /**
     * 初始化动画效果
     *
     * @param animatorSet 动画数组
     */
    @Override
    public void initAnimator(AnimatorSet[] animatorSet) {
        // The array must hold at least two sets. Index 0 drives the icon and index 1 the title,
        // and a shorter array throws ArrayIndexOutOfBoundsException.
        AnimatorSet mainAnimator = animatorSet[0];
        AnimatorSet titleAnimator = animatorSet[1];

        mainAnimator.setTarget(ivSplashIcon);
        titleAnimator.setTarget(tvSplashTitle);

        // Both sets start together, so the icon and title animations run in parallel.
        mainAnimator.start();
        titleAnimator.start();
    }

    /**
     * 开始获取用户信息
     */
    @Override
    public void startGetInfo() {
        // The presenter triggers this callback, and it only hands the work straight back to the
        // presenter.
        mPresenter.getUserInfo();
    }

    /**
     * 跳转登录界面
     *
     * @param message 错误提示
     */
    @Override
    public void loginError(String message) {
        // Shows the error as a short toast, then goes to login just as toLoginActivity does.
        ToastUtils.showShort(message);
        LoginActivity.actionStart(mActivity);
        mActivity.finish();
    }

    /**
     * 跳转项目列表界面
     */
    @Override
    public void startToProjectListActivity() {
        AllProjectListActivity.actionStart(mActivity, false);
        mActivity.finish();
    }


}
