// Stand-in for com.mcxtzhang.swipemenulib.SwipeMenuLayout of SwipeMenuLayout (not served by any
// registry): a row whose first child is the content and whose other children are menu buttons laid
// out to the right of it. A horizontal swipe to the left reveals the menu; a swipe back, or a tap on
// the content while the menu is open, closes it. At most one row is open at a time (getViewCache()).
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public class SwipeMenuLayout extends ViewGroup {

    /** The row whose menu is open (or opening), or null. */
    private static SwipeMenuLayout sViewCache;

    private final int mTouchSlop;
    private int mMenuWidth;

    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mDragging;
    private boolean mCloseOnUp;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return sViewCache;
    }

    /** Slides the menu out of sight. */
    public void smoothClose() {
        if (sViewCache == this) {
            sViewCache = null;
        }
        animateTo(0);
    }

    private void smoothExpand() {
        if (sViewCache != null && sViewCache != this) {
            sViewCache.smoothClose();
        }
        sViewCache = this;
        animateTo(mMenuWidth);
    }

    private void animateTo(int scrollX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), scrollX);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Menu buttons keep their own width and take the row's height.
        int menuHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int x = left;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            x = content.getRight();
        }
        int menuStart = x;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(x, top, x + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
        mMenuWidth = x - menuStart;
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    private boolean isOnContent(MotionEvent ev) {
        return getChildCount() > 0 && ev.getX() + getScrollX() < getChildAt(0).getRight();
    }

    /** Starts following the finger once it has moved further sideways than up or down. */
    private void startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mCloseOnUp = false;
            // Follow the finger from wherever a running open/close animation has got to.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mDownScrollX = getScrollX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                mCloseOnUp = false;
                if (sViewCache != null && sViewCache != this) {
                    sViewCache.smoothClose();
                }
                // While the menu is open, a touch on the content only closes it.
                if (sViewCache == this && isOnContent(ev)) {
                    mCloseOnUp = true;
                }
                return mCloseOnUp;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfSideways(ev);
            if (mDragging) {
                // The swipe takes over: the row itself no longer counts as pressed.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!mDragging && !mCloseOnUp) {
            // Not a swipe: the row behaves as a plain view (a clickable row still gets its click),
            // and the touch stays here so that a swipe can still start.
            super.onTouchEvent(ev);
            return true;
        }
        if (mDragging && action != MotionEvent.ACTION_CANCEL) {
            // The menu follows the finger (also on the up event: the move that started the swipe
            // was taken from the children and did not come here).
            int scrollX = (int) (mDownScrollX - (ev.getX() - mDownX));
            scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                } else {
                    smoothClose();
                }
                mDragging = false;
                mCloseOnUp = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sViewCache == this) {
            sViewCache = null;
        }
        super.onDetachedFromWindow();
    }
}
