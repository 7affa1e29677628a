// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not served
// by any registry): a layout around one content child. A vertical drag that pulls the content down
// while it cannot scroll up starts a refresh (onRefresh); a drag that pulls it up while it cannot
// scroll down starts a load-more (onLoadmore). The state lasts until finishRefresh()/finishLoadmore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Drag distance (dp) that starts a refresh or a load-more when the finger is lifted. */
    private static final int TRIGGER_DP = 60;

    private final int mTouchSlop;
    private final int mTriggerDistance;

    private OnRefreshLoadmoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DP,
                getResources().getDisplayMetrics());
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        settle();
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
        settle();
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    /** Whether a drag of dy (positive = finger moved down) belongs to this layout rather than to the content. */
    private boolean canPull(float dy) {
        if (mRefreshing || mLoading || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        View content = getContent();
        if (dy > 0) {
            return content == null || !content.canScrollVertically(-1);
        }
        return content == null || !content.canScrollVertically(1);
    }

    /**
     * The pull is watched here rather than in onInterceptTouchEvent so that a content that asked
     * not to be intercepted (a list that was scrolling or flinging) still hands over once it cannot
     * scroll any further in the direction of the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                super.dispatchTouchEvent(ev);
                // Keep the gesture even when no child took it, so the drag can be followed.
                return true;
            case MotionEvent.ACTION_MOVE:
                startPull(ev, dy);
                if (mDragging) {
                    follow(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                startPull(ev, dy);
                if (mDragging) {
                    mDragging = false;
                    release(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPull(MotionEvent ev, float dy) {
        if (!mDragging && canPull(dy)) {
            mDragging = true;
            // From here on the drag is the layout's: the content is told the touch is over.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    /** The content follows the finger at half its distance while dragged. */
    private void follow(float dy) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(dy / 2);
        }
    }

    private void release(float dy) {
        settle();
        if (mListener == null) {
            return;
        }
        if (dy >= mTriggerDistance && canPull(dy)) {
            mRefreshing = true;
            mListener.onRefresh(this);
        } else if (dy <= -mTriggerDistance && canPull(dy)) {
            mLoading = true;
            mListener.onLoadmore(this);
        }
    }

    private void settle() {
        View content = getContent();
        if (content != null && content.getTranslationY() != 0) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }
}
