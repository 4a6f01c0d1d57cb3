/*
 * Draws a bitmap through one matrix under a centred frame, dims the view outside the frame, and
 * lets drag and pinch change the matrix. Changing the bitmap, padding, proportion or view size
 * only sets mNeedFit; the next onDraw then refits, because the frame depends on the view's size.
 * clip() redraws with the same matrix into a frame-sized bitmap, so the result matches the screen.
 */
package com.nordero.woniu.views.clipPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Photo crop view: the picture can be dragged and pinch-zoomed under a fixed frame of the given
 * proportion (as wide as the view less the horizontal padding); clip() returns what the frame shows.
 */
public class ClipImageLayout extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view coordinates for drawing, gestures and clip(). A refit replaces
     * it, which drops any pan and zoom.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private boolean mNeedFit;
    private int mHorizontalPadding;
    private int mProportionWidth = 1, mProportionHeight = 1;
    private float mLastX, mLastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers in place.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * Gap in dp between each side of the view and the frame.
     */
    public void setHorizontalPadding(int padding) {
        mHorizontalPadding = SizeUtils.dp2px(padding);
        mNeedFit = true;
        invalidate();
    }

    public void setProportion(int width, int height) {
        mProportionWidth = width;
        mProportionHeight = height;
        mNeedFit = true;
        invalidate();
    }

    /**
     * Loads the picture at path, scaled down to about the screen width.
     */
    public void setImageDrawable(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass read only the size. A 4000px-wide photo on a 1080px screen gives a sample
        // size of 3, which the decoder may round down to a power of two. A failed decode leaves a
        // null bitmap, which onDraw and clip() both allow.
        options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
        options.inJustDecodeBounds = false;
        setBitmap(BitmapFactory.decodeFile(path, options));
    }

    protected void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mNeedFit = true;
        invalidate();
    }

    private Rect frame() {
        int width = getWidth() - 2 * mHorizontalPadding;
        // Example: a 1080x1920 view with 60px padding and proportion 4:3 gives a 960x720 frame at
        // (60, 600, 1020, 1320).
        int height = width * mProportionHeight / mProportionWidth;
        int top = (getHeight() - height) / 2;
        return new Rect(mHorizontalPadding, top, mHorizontalPadding + width, top + height);
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        Rect frame = frame();
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The frame's top-left becomes the output's origin. The dimming is not drawn, so areas the
        // picture doesn't reach stay transparent.
        canvas.translate(-frame.left, -frame.top);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mNeedFit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        if (mBitmap != null) {
            if (mNeedFit) {
                // The picture starts centred on the frame, just large enough to cover it.
                float scale = Math.max((float) frame.width() / mBitmap.getWidth(), (float) frame.height() / mBitmap.getHeight());
                // Example: a 1000x500 picture in a 960x720 frame takes max(0.96, 1.44) = 1.44. It
                // becomes 1440x720 and overflows only sideways.
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(frame.centerX() - mBitmap.getWidth() * scale / 2, frame.centerY() - mBitmap.getHeight() * scale / 2);
                mNeedFit = false;
            }
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // Four bands around the frame dim the rest of the view without covering the frame.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            invalidate();
        }
        // The last point is stored on every event, down included, so a move pans by the distance
        // since the previous event. When the first of two fingers lifts, the other finger's
        // position is kept so the picture doesn't jump.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        return true;
    }
}
