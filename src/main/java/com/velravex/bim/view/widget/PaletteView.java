/*
 * Lets the user draw strokes with a finger onto a transparent buffer bitmap that lies over the
 * view's background. onDraw paints the background first and the buffer on top. Each finished
 * stroke is stored with a copy of the paint it used, so undo can drop the last one and replay the
 * rest into a cleared buffer. In eraser mode the paint clears buffer pixels, which uncovers the
 * background, never changes it. The buffer is created lazily on the first move, once the view has
 * a size.
 */
package com.velravex.bim.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's drawing board (photo markup): strokes drawn with the finger over
 * the view's background (the photo), in pen mode with the pen colour or in eraser mode, which
 * wipes strokes but never the photo. Strokes can be undone one by one or cleared; buildBitmap
 * gives the photo with the strokes on it.
 */
public class PaletteView extends View {

    /**
     * 画笔粗细（dp）
     */
    private static final float PEN_SIZE_DP = 3;
    /**
     * 橡皮擦粗细（dp）
     */
    private static final float ERASER_SIZE_DP = 20;

    /**
     * One paint is shared by the live stroke and both modes; setMode and setPenColor change it in
     * place.
     */
    private Paint mPaint;
    /**
     * Null between strokes: set on a down event, cleared on up or cancel.
     */
    private Path mPath;
    private float mLastX;
    private float mLastY;
    /**
     * 当前这一笔是否已画到图层上
     */
    private boolean mDrawn;
    /**
     * 只放笔画的缓存图层，背景不在其中
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    /**
     * 已完成的笔画，用于撤销
     */
    private List<DrawingInfo> mDrawingList = new ArrayList<>();
    /**
     * Starts in pen mode, which matches the paint built in the constructor, with no transfer mode
     * and the pen width.
     */
    private Mode mMode = Mode.DRAW;
    private float mPenSize;
    private float mEraserSize;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels here: with a density of 2, the pen becomes
        // 6 px wide and the eraser 40 px.
        float density = getResources().getDisplayMetrics().density;
        mPenSize = PEN_SIZE_DP * density;
        mEraserSize = ERASER_SIZE_DP * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mPenSize);
        mPaint.setColor(Color.RED);
    }

    public enum Mode {
        //画笔
        DRAW,
        //橡皮擦
        ERASER
    }

    public void setMode(Mode mode) {
        // Nothing changes when the mode is already set, so a repeated call keeps the current
        // width.
        if (mode != mMode) {
            mMode = mode;
            if (mode == Mode.DRAW) {
                mPaint.setXfermode(null);
                mPaint.setStrokeWidth(mPenSize);
            } else {
                // CLEAR sets the buffer pixels under the stroke to transparent, so the background
                // shows through again.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setStrokeWidth(mEraserSize);
            }
        }
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!mDrawingList.isEmpty()) {
            // Drops only the last stored stroke, then rebuilds the buffer from the strokes that
            // remain.
            mDrawingList.remove(mDrawingList.size() - 1);
            reDraw();
        }
    }

    /**
     * 清除所有笔画
     */
    public void clear() {
        mDrawingList.clear();
        // The buffer may not exist yet if nothing has been drawn, so only the list needs emptying
        // then.
        if (mBufferBitmap != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * 背景（图片）加上所有笔画
     */
    public Bitmap buildBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw, unlike onDraw, also paints the background, so the result holds the photo with the
        // strokes on it.
        draw(canvas);
        return bitmap;
    }

    private void initBuffer() {
        // Takes the view's size at the time of the call, so it must run after layout; onTouchEvent
        // calls it on the first move.
        mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    private void reDraw() {
        if (mBufferBitmap != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            // Each stroke is replayed with its own saved paint, in order, so eraser strokes wipe
            // again what came before them.
            for (DrawingInfo drawingInfo : mDrawingList) {
                mBufferCanvas.drawPath(drawingInfo.path, drawingInfo.paint);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The mask strips the pointer index, so a second finger's events land in the default
        // branch and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Each stroke gets a new Path, since saved strokes keep a reference to theirs.
                mPath = new Path();
                mPath.moveTo(x, y);
                mDrawn = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no preceding down event, or after an up, are ignored.
                if (mPath == null) {
                    break;
                }
                // A curve through the midpoints gives smooth strokes.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                if (mBufferBitmap == null) {
                    initBuffer();
                }
                // The eraser has nothing to wipe on an empty board.
                if (mMode == Mode.ERASER && mDrawingList.isEmpty()) {
                    break;
                }
                // The whole path so far is drawn again on each move; with the same paint this only
                // covers pixels already drawn.
                mBufferCanvas.drawPath(mPath, mPaint);
                mDrawn = true;
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only strokes that reached the buffer are stored, so a plain tap, or an erase on
                // an empty board, adds no undo step.
                if (mPath != null && mDrawn) {
                    saveDrawingPath();
                }
                mPath = null;
                break;
            default:
                break;
        }
        // Claiming every event, including the down, is what makes the view receive the following
        // moves.
        return true;
    }

    private void saveDrawingPath() {
        DrawingInfo info = new DrawingInfo();
        info.path = mPath;
        // The paint is copied, so a later colour or mode change does not alter how this stroke
        // replays on undo.
        info.paint = new Paint(mPaint);
        mDrawingList.add(info);
    }

    /**
     * 一笔：路径和当时的画笔
     */
    private static class DrawingInfo {
        Path path;
        Paint paint;
    }
}
