/*
 * Drives the splash screen: start hands two AnimatorSets to the view and schedules a jump 2500 ms
 * later. When the jump fires, a stored isFirst flag that is false or missing sends the user to the
 * guide page. Otherwise directLogin exchanges the saved refresh token for new tokens, sets the
 * HTTP authorization header and asks the view to begin fetching user info. getUserInfo then stores
 * the profile fields in sharedUtil and opens the project list, and any failure reaches the view
 * through loginError.
 */
package com.velravex.bim.presenter.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.SplashContract;
import com.velravex.bim.model.SplashModel;
import com.velravex.bim.net.bean.home.LoginBean;
import com.velravex.bim.net.bean.mine.UserInfoBean;
import com.velravex.bim.presenter.BasalPresenter;

/**
 * Describe: 闪转页
 */
public class SplashPresenter extends BasalPresenter implements SplashContract.Presenter {

    /**
     * View
     */
    private SplashContract.View mView;

    /**
     * Model
     */
    private SplashModel model;


    /**
     * Each animation set runs 1500 ms, and the second set waits 500 ms before starting.
     */
    private final static int ANIMATOR_DURATION_TIME = 1500;
    private final static int ANIMATOR_DELAY_TIME = 500;
    /**
     * If both sets start together, the second one ends at 500 + 1500 = 2000 ms, which is 500 ms
     * before the jump.
     */
    private final static int DELAY_JUMP_TIME = 2500;

    /**
     * Holds the pending page jump. A Handler built without a looper binds to the calling thread, so
     * the presenter must be built on a looper thread.
     */
    private final Handler handler = new Handler();

    /**
     * 构造器
     * @param mContext
     * @param mView
     */
    public SplashPresenter(RxAppCompatActivity mContext, SplashContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);

        if (model == null) {
            model = new SplashModel(mContext);
        }
    }

    @Override
    public void start() {
        // The animators are handed over before the jump is scheduled. A second start posts another
        // jump without removing the first, so stopPageJump has to run in between.
        initAnimator();
        pageJump();
    }

    @Override
    public void pageJump() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否是第一次开启应用
                boolean isFirst = sharedUtil.getBoolean("isFirst", false);
                //如果是第一次启动，则先进入功能引导页
                if (!isFirst) {
                    // The false default treats a missing flag as a first launch, and no code in
                    // this class writes isFirst.
                    mView.toGuidePageActivity();
                } else {
                    directLogin();
                }
            }
        }, DELAY_JUMP_TIME);
    }

    /**
     * Removes the pending page jump when the screen pauses; start schedules it again on resume.
     */
    public void stopPageJump() {
        // Passing null removes every runnable and message on this handler, which here means only
        // the page jump.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 直接登录
     */
    private void directLogin() {
        // The login name comes from the "userInfo" preferences and the refresh token of the last
        // sign-in from sharedUtil; no password is kept. If either value is empty, the login
        // screen opens without any network call.
        SharedPreferences sharedPreferences= mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
        String loginName = sharedPreferences.getString("loginName","");
        String refreshToken = sharedUtil.getString("refreshToken","");
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(refreshToken)) {
            mView.toLoginActivity();
            return;
        } else {
            // Sends the refresh token with the fixed arguments "refresh_token" and "server"; the
            // result is handled in onNext and onError below.
            model.refreshLogin(refreshToken,"refresh_token","server",new HttpOnNextListener<LoginBean>() {

                @Override
                public void onNext(LoginBean loginBean) {
                    // Both tokens are saved before the token type is checked, so they are stored
                    // even when the response then ends in loginError.
                    sharedUtil.putString("accessToken", loginBean.getAccess_token());
                    sharedUtil.putString("refreshToken", loginBean.getRefresh_token());
                    if (!TextUtils.isEmpty(loginBean.getToken_type())) {
                        // Capitalizes the first letter of the token type and joins it to the
                        // access token, so type "bearer" with token "abc" gives "Bearer abc".
                        // substring needs a non-empty type, and the isEmpty check above ensures
                        // one.
                        HttpManager.setToken(loginBean.getToken_type().substring(0, 1).toUpperCase() + loginBean.getToken_type().substring(1) + " " + loginBean.getAccess_token());
                        mView.startGetInfo();

                    }else {
                        // An empty token type counts as a failed login and shows the message from
                        // the response.
                        mView.loginError(loginBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.loginError(e.getMessage());
                }
            });

        }
    }

    /**
     * Uses whatever token HttpManager holds at the time; in the flow above, that is the one set
     * just before startGetInfo.
     */
    public void getUserInfo(){
        model.getUserInfo(new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                sharedUtil.putString("username", userInfoBean.getUsername());
                sharedUtil.putString("userId", userInfoBean.getUserId());
                sharedUtil.putString("nickname", userInfoBean.getNickName());
                sharedUtil.putString("mobile",userInfoBean.getMobile());
                sharedUtil.putString("headPortrait",userInfoBean.getAvatar());
                sharedUtil.putString("email",userInfoBean.getEmail());
                sharedUtil.putString("fullName",userInfoBean.getFullName());
                // The profile keys are written before navigating, so the next screen can read them
                // from sharedUtil.
                mView.startToProjectListActivity();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    @Override
    public void initAnimator() {
        ObjectAnimator alphaAnimator;
        ObjectAnimator rotationAnimator;
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        ObjectAnimator scaleXAnimator1;
        ObjectAnimator scaleYAnimator1;
        AnimatorSet firstSet;
        AnimatorSet secondSet;

        // The animators get no target here, and each needs one before it animates anything. The
        // first set spins two full turns (0 to 720 degrees) while scaling up from zero.
        rotationAnimator = ObjectAnimator.ofFloat(null, "rotation", 0f, 360 * 2f);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnimator = ObjectAnimator.ofFloat(null, "scaleX", 0f, 1f);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator = ObjectAnimator.ofFloat(null, "scaleY", 0f, 1f);
        scaleYAnimator.setInterpolator(new LinearInterpolator());

        // The keyframes 0, 1.2 and 1 make the second set overshoot by 20% and then settle at full
        // size.
        scaleXAnimator1 = ObjectAnimator.ofFloat(null, "scaleX", 0f, 1.2f, 1f);
        scaleXAnimator1.setInterpolator(new LinearInterpolator());
        scaleYAnimator1 = ObjectAnimator.ofFloat(null, "scaleY", 0f, 1.2f, 1f);
        scaleYAnimator1.setInterpolator(new LinearInterpolator());

        // Alpha goes from 1 to 1, which holds the view fully opaque for the whole set.
        alphaAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        firstSet = new AnimatorSet();
        firstSet.setDuration(ANIMATOR_DURATION_TIME);
        firstSet.playTogether(rotationAnimator, scaleXAnimator, scaleYAnimator);
        secondSet = new AnimatorSet();
        secondSet.setStartDelay(ANIMATOR_DELAY_TIME);
        secondSet.setDuration(ANIMATOR_DURATION_TIME);
        secondSet.playTogether(scaleXAnimator1, scaleYAnimator1, alphaAnimator);

        // Index 0 is the spin-in set and index 1 is the delayed overshoot set.
        AnimatorSet[] animatorSets = {firstSet, secondSet};
        mView.initAnimator(animatorSets);
    }


}
