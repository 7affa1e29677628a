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

        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mLeftView.setSingleLine();

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightView.setCompoundDrawablePadding(dp(4));
        mRightView.setSingleLine();

        // Light text: the app's bars sit on its dark title colour.
        mLeftView.setTextColor(Color.WHITE);
        mTitleView.setTextColor(Color.WHITE);
        mRightView.setTextColor(Color.WHITE);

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
