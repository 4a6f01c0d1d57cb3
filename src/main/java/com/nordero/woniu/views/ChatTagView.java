/*
 * Draws a tag as a stroked circle with its name tilted inside it, colored by whether the tag
 * entity is selected. A caller passes the entity, colors and box width to setContent, which works
 * out the radius and text size and requests a redraw. onDraw reads the selected flag each time it
 * paints, so changing the entity's flag and invalidating recolors the tag without another
 * setContent call.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nordero.woniu.entity.ChatFeedTagEntity;

/**
 * 突出效果标签,即选中效果标签
 */

public class ChatTagView extends View {

    private Paint mPaint;
    private String mText; //标签名称
    private int radius = 50;//圆圈半径
    private static final int STROKE_WIDTH = 3;//圆圈线条画笔
    private static final float TEXT_ROTATE_DEGREES = -20;//文字旋转度数
    private float textSize = 40; //文字大小
    private Context mContext;

    private int mDefaultColor;//默认颜色
    private int mSelectColor;//选中后颜色

    private ChatFeedTagEntity mChatFeedTagEntity;

    private int width;

    public ChatTagView(Context context) {
        super(context);
        init(context);
    }

    public ChatTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
    }

    /**
     * This form leaves mSelectColor as it was, so a selected entity is drawn with whatever select
     * color was set earlier, or 0 if none was.
     */
    public void setContent(ChatFeedTagEntity did, int defaultColor,int w) {
        this.mChatFeedTagEntity = did;
        this.mText = did.getName();
        this.mDefaultColor = defaultColor;
        this.width = w;
        // Pulls the circle in by the line width so the 3-pixel stroke stays inside the w-wide box;
        // for w=100 the radius is 47.
        this.radius = w/2 - STROKE_WIDTH;
        // Integer arithmetic before the float assignment: for radius 47, (94 - 20) / 2 gives 37.
        this.textSize = (radius * 2 - 20) / 2;
        invalidate();
    }

    public void setContent(ChatFeedTagEntity did, int defaultColor, int selectColor,int w) {
        this.mChatFeedTagEntity = did;
        this.mText = did.getName();
        this.mDefaultColor = defaultColor;
        this.mSelectColor = selectColor;
        this.width = w;
        this.radius = w/2 - STROKE_WIDTH;
        this.textSize = (radius * 2 - 20) / 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mText is only set together with the entity in setContent, so this early return also
        // keeps the entity access below from running before any content exists.
        if (TextUtils.isEmpty(mText)) return;

        if(mChatFeedTagEntity.isSelected()){
            mPaint.setColor(mSelectColor);
        }else{
            mPaint.setColor(mDefaultColor);
        }
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setTextSize(textSize); //设置文字大小
        mPaint.setStyle(Paint.Style.STROKE); //设置圆圈样式
        mPaint.setStrokeWidth(STROKE_WIDTH); //设置画笔宽度
        // The center is (radius + 3, width / 2), which for w=100 is (50, 50), the middle of the
        // box.
        canvas.drawCircle(radius + STROKE_WIDTH, width / 2, radius, mPaint); //绘制圆圈
        mPaint.setTextAlign(Paint.Align.CENTER); //设置文字居中
        mPaint.setStrokeWidth(0); //设置画笔0 防止字体过粗
        // The rotation is undone by restore, so later drawing on this canvas is not tilted.
        canvas.save();
        canvas.rotate(TEXT_ROTATE_DEGREES, radius + STROKE_WIDTH, width / 2); //设置文字位置
        // Putting the baseline half a text size below the center places the glyphs roughly
        // centered on the circle's middle.
        canvas.drawText(mText, radius + STROKE_WIDTH, width / 2 + textSize / 2, mPaint); //绘制文字
        canvas.restore();
    }
}
