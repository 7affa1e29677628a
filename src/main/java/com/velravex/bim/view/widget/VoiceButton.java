/*
 * Draws a round voice button with three layers: a fixed background disc with a stroked ring, an
 * inner filled disc whose radius follows scaleFactor, and a microphone bitmap scaled into a
 * centered box. onMeasure sets width, height and the center, and onDraw reads them. onTouchEvent
 * animates scaleFactor toward 0.5 on press and back to 2.5 on release, redrawing on each step. It
 * also forwards down, up, move and cancel events to an optional listener.
 */
package com.velravex.bim.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.velravex.bim.R;

/**
 * desc:自定义Button
 */

public class VoiceButton extends View {
    /**
     * 控件宽度
     */
    private int width;
    /**
     * 控件高度
     */
    private int height;
    /**
     * 最小宽高: more than 12 * lineWidth, so the microphone icon (half-size width / 2 - 6 *
     * lineWidth) keeps a positive size.
     */
    private int minSize = 200;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 线条宽度
     */
    private float lineWidth = 10;
    /**
     * 线条颜色
     */
    private int lineColor = Color.WHITE;
    /**
     * 背景色
     */
    private int bgColor = Color.WHITE;
    /**
     * 半径大小
     */
    private int radius;
    /**
     * 缩放动画执行时间
     */
    private int ANIMATION_DURATION = 500;
    /**
     * 初始因子
     */
    private float scaleFactor = 2.5f;
    /**
     * 圆心X
     */
    private int centerX;
    /**
     * 圆心Y
     */
    private int centerY;
    /**
     * 圆画笔
     */
    private Paint circlePaint;
    /**
     * The scale animation last started; a new touch cancels it, so one animator writes scaleFactor
     * at a time.
     */
    private ValueAnimator animator;

    public VoiceButtonOnTouchListener getVoiceButtonOnTouchListener() {
        return voiceButtonOnTouchListener;
    }

    /**
     * The listener may stay null, since every call in onTouchEvent checks for null first.
     */
    public void setVoiceButtonOnTouchListener(VoiceButtonOnTouchListener voiceButtonOnTouchListener) {
        this.voiceButtonOnTouchListener = voiceButtonOnTouchListener;
    }

    private VoiceButtonOnTouchListener voiceButtonOnTouchListener;
    /**
     * Decoded once in init and reused on every draw.
     */
    private Bitmap mcrophone;

    /**
     * Each constructor calls init, so the paint and bitmap exist before the first onDraw.
     */
    public VoiceButton(Context context) {
        super(context);
        init();
    }


    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 测量条件下的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content in a parent offering 150px, AT_MOST gives min(200, 150) = 150;
        // UNSPECIFIED gives 200.
        int defaultWidth = minSize;
        int defaultHeight = minSize;
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 处理宽度
        if (specWidthMode == MeasureSpec.EXACTLY) {
            // 具体的值和match_parent
            width = specWidthSize;
        } else if (specWidthMode == MeasureSpec.AT_MOST) {
            //wrap_content
            width = Math.min(defaultWidth, specWidthSize);
        } else {
            //UNSPECIFIED
            width = defaultWidth;
        }
        // 处理高度
        if (specHeightMode == MeasureSpec.EXACTLY) {
            // 具体的值和match_parent
            height = specHeightSize;
        } else if (specHeightMode == MeasureSpec.AT_MOST) {
            //wrap_content
            height = Math.min(defaultHeight, specHeightSize);
        } else {
            height = defaultHeight;
        }
        // Must be called before onMeasure returns; the stored width and height are also read by
        // onDraw.
        setMeasuredDimension(width, height);
        //半径大小
        radius = (int) ((Math.min(width, height) / 2) - lineWidth);
        //圆心X
        centerX = width / 2;
        //圆心Y
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint serves the ring, both circles and the bitmap, so style and color are reset
        // before each shape rather than relying on the previous state.
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(bgColor);
        //最外层背景圆
        canvas.drawCircle(centerX, centerY, (width / 2 - lineWidth * 2), circlePaint);

        circlePaint.setStyle(Paint.Style.STROKE);
        // Stroke width comes from initPaint (lineWidth), so this ring is lineWidth thick over the
        // same radius as the filled disc.
        circlePaint.setColor(Color.parseColor("#92c0f9"));
        //第二层加框,不随着手指按下缩放
        canvas.drawCircle(centerX, centerY, (width / 2 - lineWidth * 2), circlePaint);

        circlePaint.setColor(Color.parseColor("#cde2fe"));
        circlePaint.setStyle(Paint.Style.FILL);
        // Inner radius is width/2 - lineWidth*scaleFactor - 2*lineWidth, so it grows as scaleFactor
        // falls. With width 100 and lineWidth 10: scaleFactor = 2.5 gives 50 - 25 - 20 = 5, and
        // scaleFactor = 0.5 gives 50 - 5 - 20 = 25.
        int r = (int) (((width / 2 - lineWidth * scaleFactor) - lineWidth * 2));
        //绘制一个圆形,随着手指按下缩放
        canvas.drawCircle(centerX, centerY, r, circlePaint);
        // Equals width/2 - 6*lineWidth; with width 200 and lineWidth 10 that is 40.
        int iconHalfSize = (int) ((width / 2 - lineWidth - lineWidth * 3) - lineWidth * 2);
        // Takes the whole bitmap as the source, so drawBitmap scales it to fit dstRect.
        Rect srcRect = new Rect(0, 0, mcrophone.getWidth(), mcrophone.getHeight());
        //绘制麦克风
        Rect dstRect = new Rect((int) ((width / 2) - iconHalfWidthRatio * (iconHalfSize)), (int) ((height / 2) - iconHalfHeightRatio * (iconHalfSize)), (int) (iconHalfWidthRatio * (iconHalfSize * 2) + width / 2 - iconHalfWidthRatio * iconHalfSize), (int) ((height / 2) - (iconHalfSize) * iconHalfHeightRatio + iconHalfHeightRatio * (iconHalfSize * 2)));
        // Continuing the width 200, height 200 example, dstRect spans 74..125 horizontally and
        // 68..131 vertically. Width is centered on width/2 and height on height/2.
        canvas.drawBitmap(mcrophone, srcRect, dstRect, circlePaint);

    }

    /**
     * These set the icon box's half-width and half-height as multiples of iconHalfSize.
     */
    float iconHalfWidthRatio = 0.6283663f;
    /**
     * With iconHalfSize 40, the box is about 25px wide on each side of the center and about 31px
     * tall on each side.
     */
    float iconHalfHeightRatio = 0.7779773f;

    /**
     * 初始化笔刷
     */
    private void init() {
        // Draws this view in a software layer rather than a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        circlePaint = new Paint();
        mcrophone = BitmapFactory.decodeResource(getResources(),
                R.mipmap.mcrophone_blue_icon);
        // Sets the stroke width, caps and antialiasing once. onDraw changes only style and color.
        initPaint();
    }

    /**
     * 初始画笔
     */
    private void initPaint() {
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setColor(lineColor);
    }

    /**
     * 设置触摸事件
     *
     * @param event 事件
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is unmasked, so secondary-pointer actions carry a pointer index and fall
        // through to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != animator) {
                    animator.cancel();
                }
                // Starts from the current scaleFactor, not 2.5, so a press during the release
                // animation shrinks from wherever the circle is.
                ValueAnimator va = ValueAnimator.ofFloat(scaleFactor, 0.5f);
                // Each frame writes scaleFactor and invalidates, so onDraw recomputes the inner
                // radius r from the new value.
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scaleFactor = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                // Accelerating, so the press shrink starts slow and ends fast; release uses the
                // animator's default interpolator.
                va.setInterpolator(new AccelerateInterpolator());
                va.setDuration(ANIMATION_DURATION);
                va.start();
                // Stored so a following up, down or cancel can stop this animation before starting
                // its own.
                animator = va;
                if (null != voiceButtonOnTouchListener) {
                    voiceButtonOnTouchListener.onActionDown(event);
                }
                break;
            // Cancelling first stops the press animator from writing scaleFactor while this one
            // runs, which would make the circle jitter.
            case MotionEvent.ACTION_UP:
                if (null != animator) {
                    animator.cancel();
                }
                // Returns scaleFactor toward its initial 2.5 from its current value, so a quick
                // release reverses smoothly.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(scaleFactor, 2.5f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scaleFactor = (float) animation.getAnimatedValue();
                        // postInvalidate queues the redraw on the UI thread, with the same result
                        // as invalidate in the press animator.
                        postInvalidate();
                    }
                });
                valueAnimator.setDuration(ANIMATION_DURATION);
                valueAnimator.start();
                animator = valueAnimator;
                if (null != voiceButtonOnTouchListener) {
                    voiceButtonOnTouchListener.onActionUp(event);
                }
                break;
            // Move only forwards the event and leaves the animation as it is.
            case MotionEvent.ACTION_MOVE:
                if (null != voiceButtonOnTouchListener) {
                    voiceButtonOnTouchListener.onActionMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by the parent ends unpressed: the circle goes back at once.
                if (null != animator) {
                    animator.cancel();
                }
                scaleFactor = 2.5f;
                invalidate();
                if (null != voiceButtonOnTouchListener) {
                    voiceButtonOnTouchListener.onActionCancel(event);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, including default, keeps this view receiving the rest
        // of each gesture.
        return true;
    }

    /**
     * 事件监听
     */
    public interface VoiceButtonOnTouchListener {
        /**
         * Called after the shrink animation has started, with the raw down event.
         */
        void onActionDown(MotionEvent event);

        /**
         * Called after the grow-back animation has started.
         */
        void onActionUp(MotionEvent event);

        /**
         * Called for every move event while the gesture lasts.
         */
        void onActionMove(MotionEvent event);

        /**
         * Called after scaleFactor has been reset to 2.5 and a redraw requested.
         */
        void onActionCancel(MotionEvent event);
    }
}
