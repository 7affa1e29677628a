/*
 * Builds and shows a PopupWindow set up through PopupWindowBuilder, whose setters write straight
 * into a private CustomPopWindow. create calls build, which makes the PopupWindow, so the show
 * methods work only after create. When dimming is enabled and the context is an Activity, showing
 * lowers the activity window's alpha and sets FLAG_DIM_BEHIND. The instance is its own dismiss
 * listener and restores the window however the popup closes. mWindow records whether a dim is
 * pending restore.
 */
package com.velravex.bim.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The app's popup helper: a PopupWindow set up through a builder
 * (content view, size, focus, outside touch, animation style, dimmed background behind it).
 * The dim is put on the activity's window while the popup shows and taken off when it goes.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {

    /**
     * 背景变暗时窗口的透明度
     */
    private static final float BACKGROUND_DARK_ALPHA = 0.5f;

    private Context mContext;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    /**
     * -1 means no style was given, and build then leaves the PopupWindow's default animation.
     */
    private int mAnimationStyle = -1;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private boolean isBackgroundDark = false;
    /**
     * Set only by a dimming show and cleared in onDismiss, so the restore runs once per dim.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Dims first, then shows. mPopupWindow exists only after create, so create must run before
     * this.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        darkenBackground();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * 关闭popWindow
     */
    public void dissmiss() {
        // Before create there is no PopupWindow, and the call does nothing.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // 恢复背景亮度
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
            // Clearing the reference means a later dismiss or a show without dimming does not
            // touch the window again.
            mWindow = null;
        }
    }

    private void darkenBackground() {
        // A non-Activity context, or dimming left off, skips the dim and leaves mWindow null, so
        // onDismiss does nothing.
        if (isBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = BACKGROUND_DARK_ALPHA;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private CustomPopWindow build() {
        // Content view, width and height are read only here, so builder calls made after create do
        // not change the PopupWindow already made.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mIsFocusable);
        // A background lets the popup react to outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(mIsOutside);
        // Registering this instance is what lets onDismiss undo the dim when the popup closes by
        // an outside touch or the back key.
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    /**
     * Each builder owns one CustomPopWindow. Calling create again on it builds a fresh PopupWindow
     * into the same instance.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * 弹出popWindow时，背景是否变暗
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            // Takes effect only if the builder's context is an Activity when the popup is shown.
            mCustomPopWindow.isBackgroundDark = isDark;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
