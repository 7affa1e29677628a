/*
 * Draws a circular download button whose inner sign follows btnType, set from outside through
 * setBtnType. Setting FINISH starts a ValueAnimator that moves hookProgress from 0 to 1 over 600
 * ms and redraws each frame, so onDraw draws the tick in part. When the animation ends, btnType
 * becomes END and the HookAniFinishListener is called. Setting any other type first cancels a
 * running animation without that callback. Clicks go through an internal listener to the
 * BtnClickListener.
 */
package com.velravex.bim.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's download button: a round outline with a sign in it for each
 * state. NORMAL shows a down arrow (tap to download), DOWNLOAD an arrow over a bar (downloading),
 * FINISH draws a tick in a short animation and then turns to END (the tick) and tells the
 * HookAniFinishListener. A tap on an enabled button goes to the BtnClickListener.
 */
public class DownloadButton extends View {

    //未下载
    public static final int NORMAL = 0;
    //下载中
    public static final int DOWNLOAD = 1;
    //下载完成，执行对勾动画
    public static final int FINISH = 2;
    //完成，显示对勾
    public static final int END = 3;

    /**
     * 对勾动画时长
     */
    private static final int HOOK_ANIMATION_DURATION = 600;

    /**
     * 默认大小（dp）
     */
    private static final int DEFAULT_SIZE_DP = 32;

    private int btnType = NORMAL;
    private int lineColor = Color.parseColor("#3F8EF7");
    /**
     * Stroke width in pixels, also subtracted from the radius so the stroke stays inside the view.
     */
    private float lineWidth = 3;
    /**
     * 对勾绘制的进度 0..1
     */
    private float hookProgress = 1f;

    private Paint paint;
    private Path path;
    private ValueAnimator hookAnimator;

    private BtnClickListener btnClickListener;
    private HookAniFinishListener hookAniFinishListener;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();
        // The internal listener looks up btnClickListener at click time, so the listener can be
        // set later. While it is null, clicks do nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.btnClick();
                }
            }
        });
    }

    public void setBtnType(int type) {
        // A FINISH already animating keeps going when it is set again (e.g. on a rebind).
        if (type == FINISH && btnType == FINISH) {
            return;
        }
        // The old animation is cancelled before the type changes so that its end cannot later
        // overwrite the new type with END.
        cancelHookAnimation();
        btnType = type;
        if (type == FINISH) {
            startHookAnimation();
        } else {
            // Every state other than FINISH draws its sign in full.
            hookProgress = 1f;
        }
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setLineWidth(float width) {
        lineWidth = width;
        invalidate();
    }

    public void setBtnClickListener(BtnClickListener listener) {
        btnClickListener = listener;
    }

    public void setHookAniFinishListener(HookAniFinishListener listener) {
        hookAniFinishListener = listener;
    }

    private void startHookAnimation() {
        hookProgress = 0f;
        // Animates a fraction from 0 to 1; the update listener copies each value into hookProgress
        // and redraws.
        hookAnimator = ValueAnimator.ofFloat(0f, 1f);
        hookAnimator.setDuration(HOOK_ANIMATION_DURATION);
        hookAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hookProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        hookAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so a later cancelHookAnimation finds nothing to cancel.
                hookAnimator = null;
                // END draws the same full tick as FINISH at progress 1, so only the state changes
                // on screen.
                btnType = END;
                hookProgress = 1f;
                invalidate();
                if (hookAniFinishListener != null) {
                    hookAniFinishListener.finished();
                }
            }
        });
        hookAnimator.start();
    }

    private void cancelHookAnimation() {
        if (hookAnimator != null) {
            // Without listeners the cancel does not count as a finished animation.
            hookAnimator.removeAllListeners();
            hookAnimator.removeAllUpdateListeners();
            hookAnimator.cancel();
            hookAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32 dp converted to pixels, so density 2 gives 64 px. resolveSize uses it for
        // wrap_content, caps it by an at-most limit and gives way to an exact size.
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 64 by 64 view with lineWidth 3, the radius is 32 - 3 = 29 and the unit used for
        // the signs is 14.5.
        float radius = Math.min(getWidth(), getHeight()) / 2f - lineWidth;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(cx, cy, radius, paint);

        float unit = radius / 2f;
        path.reset();
        switch (btnType) {
            case NORMAL:
                // 向下的箭头
                path.moveTo(cx, cy - unit);
                path.lineTo(cx, cy + unit);
                // The arrow head runs from 0.6 unit either side of the shaft up to 0.6 unit above
                // the tip.
                path.moveTo(cx - unit * 0.6f, cy + unit * 0.4f);
                path.lineTo(cx, cy + unit);
                path.lineTo(cx + unit * 0.6f, cy + unit * 0.4f);
                break;
            case DOWNLOAD:
                // 箭头和下方的横线
                path.moveTo(cx, cy - unit);
                path.lineTo(cx, cy + unit * 0.5f);
                path.moveTo(cx - unit * 0.5f, cy);
                path.lineTo(cx, cy + unit * 0.5f);
                path.lineTo(cx + unit * 0.5f, cy);
                // The bar sits one unit below the center and spans 1.6 units, under the shortened
                // arrow.
                path.moveTo(cx - unit * 0.8f, cy + unit);
                path.lineTo(cx + unit * 0.8f, cy + unit);
                break;
            case FINISH:
            case END:
                addHook(cx, cy, unit, hookProgress);
                break;
            default:
                break;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 对勾：短边占前40%的进度，长边占后60%
     */
    private void addHook(float cx, float cy, float unit, float progress) {
        // The tick runs from the left edge at center height down to a low point left of center,
        // then up to the upper right.
        float startX = cx - unit;
        float startY = cy;
        float midX = cx - unit * 0.25f;
        float midY = cy + unit * 0.75f;
        float endX = cx + unit;
        float endY = cy - unit * 0.6f;
        path.moveTo(startX, startY);
        if (progress <= 0.4f) {
            // For progress 0.2, t is 0.5, so the short leg is drawn halfway.
            float t = progress / 0.4f;
            path.lineTo(startX + (midX - startX) * t, startY + (midY - startY) * t);
        } else {
            // For progress 0.7, t is 0.5: the short leg is drawn in full and the long leg halfway;
            // at 1 both legs are complete.
            float t = (progress - 0.4f) / 0.6f;
            path.lineTo(midX, midY);
            path.lineTo(midX + (endX - midX) * t, midY + (endY - midY) * t);
        }
    }

    /**
     * 按钮点击监听
     */
    public interface BtnClickListener {
        void btnClick();
    }

    /**
     * 对勾动画结束监听
     */
    public interface HookAniFinishListener {
        void finished();
    }
}
