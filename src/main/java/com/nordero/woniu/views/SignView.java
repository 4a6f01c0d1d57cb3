/*
 * Draws one cell of a seven-day sign-in strip. The cell has a top label prefixed with "+", a
 * dashed horizontal line through its vertical centre, a state bitmap centred on that line, and a
 * bottom label ending in 天. onMeasure sets the cell width to the screen width minus the parent's
 * horizontal padding, divided by seven. onDraw reuses that width to centre everything, so drawing
 * relies on a measure pass having run first. setSignState and setBitmap redraw the view; the two
 * label setters do not.
 */
package com.nordero.woniu.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;

public class SignView extends View {
    private Paint topText, bottmText, linePaint, bitmapPaint;
    private Bitmap bitmap;
    /**
     * Line spacing of the label paint, read once in init; onDraw uses it as the top label's
     * baseline so the text sits just below the top edge.
     */
    private float fontSpacing;//文字间距
    /**
     * Cell width set in onMeasure and used as the horizontal extent for all drawing; it stays 0
     * until the first measure pass.
     */
    private int width;
    /**
     * Divisor for the parent's inner width, so each cell gets one seventh of it.
     */
    private int num = 7;//日历上显示的日期个数
    private int def_textColor;
    private int sign_textColor;
    private String topStr = "5";

    private String bottomStr = "1天";
    private Path path;
    /**
     * State codes accepted by setSignState; any other value leaves the colour and bitmap as they
     * are.
     */
    public final static int SIGNED = 0;//已签到
    public final static int YET_SIGNED = 1;//可点击签到
    public final static int LEAK_SIGNED = 2;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * 设置顶部文字
     *
     * @param topStr
     */
    public void setTopStr(String topStr) {
        // Stored without invalidate, so the new text appears only at the next redraw; onDraw adds
        // the "+" prefix.
        this.topStr = topStr;
    }


    public String getTopStr(){
        return topStr;
    }

    /**
     * 设置底部文字
     *
     * @param text
     */
    public void setBottomStr(String text) {
        // The 天 suffix is appended here, so callers pass only the number: "3" becomes "3天". Like
        // setTopStr, this does not trigger a redraw.
        bottomStr = text + "天";
    }

    /**
     * 设置 bitmap 覆盖 签到
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * 签到成功与否后 改变颜色
     */
    public void setSignState(int mState) {
        // SIGNED switches the top label to the highlight colour and loads the signed icon;
        // YET_SIGNED and LEAK_SIGNED both restore the default colour and the default icon. Each
        // call decodes a fresh bitmap from resources.
        switch (mState) {
            case SIGNED: //已签到
                topText.setColor(sign_textColor);
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.already_sign);
                break;
            case YET_SIGNED://可点击签到
                topText.setColor(def_textColor);
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.def_sign_state);
                break;
            case LEAK_SIGNED://漏签
                topText.setColor(def_textColor);
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.def_sign_state);
                break;
        }
        // Runs even for an unrecognised state, which then redraws the unchanged cell.
        invalidate();
    }

    private void init(Context mContext) {
        // Both label paints share this size, and fontSpacing is read after the size is set, so it
        // matches it.
        int textSize = sp2px(mContext, 14);
        def_textColor = ContextCompat.getColor(mContext, R.color.col_333333);
        sign_textColor = ContextCompat.getColor(mContext, R.color.col_ff5a5a);

        topText = new Paint();
        topText.setAntiAlias(true);
        topText.setTextSize(textSize);
        topText.setStyle(Paint.Style.FILL);
        topText.setTextAlign(Paint.Align.CENTER);
        topText.setColor(def_textColor);


        bottmText = new Paint();
        bottmText.setAntiAlias(true);
        bottmText.setTextSize(textSize);
        bottmText.setStyle(Paint.Style.FILL);
        bottmText.setTextAlign(Paint.Align.CENTER);
        bottmText.setColor(def_textColor);
        fontSpacing = bottmText.getFontSpacing();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.parseColor("#999999"));
        // Dashes and gaps of 8 pixels each along the 3-pixel stroke.
        linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.STROKE);


        path = new Path();


        // Default icon, so onDraw has a bitmap to centre before any state is set.
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def_sign_state);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel: 14sp at a scaledDensity of 3.0 gives 42.0 + 0.5, which
        // truncates to 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns the full display width in pixels, whatever the view's position.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {




        // Assumes the parent is a ViewGroup; its left and right padding are removed from the
        // screen width before dividing.
        ViewGroup vg = (ViewGroup) getParent();
        int pl = vg.getPaddingLeft();
        int pr = vg.getPaddingRight();



        // Integer division: a 1080-pixel screen with 30 pixels of padding on each side gives 1020
        // / 7 = 145. onDraw centres on this value even when an EXACTLY spec measures the view
        // differently.
        width = (getScreenWidth(getContext())-pl-pr) / num;
        int withSize = measureSize(width, widthMeasureSpec);
        // Height defaults to 100 pixels when the parent leaves it open.
        int heightSize = measureSize(100, heightMeasureSpec);
        setMeasuredDimension(withSize, heightSize);
    }

    /**
     * Returns the spec size for EXACTLY, the default for UNSPECIFIED, and the smaller of the two
     * for AT_MOST; for example, a default of 100 under AT_MOST 80 yields 80.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int mResult = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int mSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                mResult = mSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                mResult = Math.min(defaultSize, mSize);
                break;
        }
        return mResult;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred horizontally because the paint aligns text on its centre.
        canvas.drawText("+" + topStr, width / 2, fontSpacing, topText);
        int centerHeight = getHeight() / 2;
        //绘制横线
        path.reset();
        // The path is reset just above, so each frame draws one segment instead of adding to lines
        // from earlier draws; the segment spans the cell at mid-height.
        path.moveTo(0, centerHeight);
        path.lineTo(width, centerHeight);
        canvas.drawPath(path, linePaint);
        //bitmap 签到状态 的绘制
        int left = width / 2 - bitmap.getWidth() / 2;
        // Together with left, this centres the bitmap on the midpoint of the dashed line: a
        // 60-pixel icon in a 145-pixel-wide, 100-pixel-high cell lands at left 42, top 20.
        int top = centerHeight - bitmap.getHeight() / 2;
        // Drawn before the bottom label, whose baseline sits 10 pixels above the bottom edge.
        canvas.drawBitmap(bitmap, left, top, bitmapPaint);
        //日历底部
        canvas.drawText(bottomStr, width / 2, getHeight() - 10, bottmText);
    }
}
