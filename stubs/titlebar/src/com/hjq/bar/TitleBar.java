// Stand-in for com.hjq.bar.TitleBar of the TitleBar library (not served by any registry): a bar
// inflated from XML with a left view, a centred title and a right view (all TextViews). It reads
// app:bar_title, app:bar_leftTitle, app:bar_rightTitle, app:bar_leftIcon and app:bar_rightIcon
// (declared in stubs/titlebar/res/values/titlebar_attrs.xml) and reports clicks on the three views
// to its OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velravex.bim.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(dp(48));

        mLeftView = sideView(context);
        mRightView = sideView(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Light text: the app's bars sit on its dark title colour.
        mTitleView.setTextColor(Color.WHITE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(a.getString(R.styleable.TitleBar_bar_title));
        mLeftView.setText(a.getString(R.styleable.TitleBar_bar_leftTitle));
        mRightView.setText(a.getString(R.styleable.TitleBar_bar_rightTitle));
        Drawable leftIcon = a.getDrawable(R.styleable.TitleBar_bar_leftIcon);
        Drawable rightIcon = a.getDrawable(R.styleable.TitleBar_bar_rightIcon);
        a.recycle();
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);

        // The title keeps clear of the side views by a fixed margin on both sides.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = dp(72);
        titleParams.rightMargin = dp(72);
        addView(mTitleView, titleParams);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    /** A left or right view: light single-line text with an optional icon. */
    private TextView sideView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setCompoundDrawablePadding(dp(4));
        view.setSingleLine();
        view.setTextColor(Color.WHITE);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setRightTitle(String title) {
        mRightView.setText(title);
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }
}
