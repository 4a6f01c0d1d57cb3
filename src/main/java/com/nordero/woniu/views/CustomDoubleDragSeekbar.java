/*
 * Draws a horizontal range selector: a bar with two draggable thumb bitmaps, a filled span between
 * them, and a row of text labels from a string list. onSizeChanged sets the geometry and resets
 * both thumbs to the track ends. onTouchEvent moves the nearer thumb, and moveSeek turns both
 * thumb x positions into numbers, sends them to the listener and redraws. onDraw paints the
 * labels, the bar, the span and then the thumbs, in that order. setData must come before drag
 * values are computed. setSelectorData also needs the view to have been sized, and a later resize
 * puts the thumbs back at the ends.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.MathExtendUtils;

import java.util.List;

/**
 * 自定义滑动SeekBar
 */
public class CustomDoubleDragSeekbar extends View {
    //View默认高度 95dp
    private static final int DEF_HEIGHT = 95;
    //View左右内边距
    private static final int DEF_PADDING = 50;
    //Y轴 文字位置比例 进度条位置比例
    private static final float SEEK_TEXT_SCALE = 0.66666667f;
    /**
     * The bar's top edge sits at this fraction of the height. The thumb center is placed 5px
     * lower, which is the middle of the 10px bar.
     */
    private static final float SEEK_BG_SCALE = 0.2857143f;
    //外圈圆环大小
    private static final int SEEK_STROKE_SIZE = 1;
    //进度条高度
    private static final int BG_HEIGHT = 10;
    //移动小球的类型
    private static class BallType {
        /**
         * These values only tag which thumb is active in mCurrentBall and carry no meaning as
         * numbers.
         */
        private static final int LEFT = 99;
        private static final int RIGHT = 98;
    }

    /**
     * Filled from the styled attributes in the constructor. A field stays 0 when neither the
     * layout XML nor the def_dragview style sets it.
     */
    private int mSeekTextSize;
    private int mSeekTextColor;
    private int mSeekBgColor;
    private int mSeekPbColor;
    private int mSeekBallSolidColor;
    private int mSeekBallStrokeColor;

    private int mViewWidth;
    private int mViewHeight;
    //左滑块圆心横轴
    private int mCurrentX;
    //滑块圆心纵轴
    private int mCurrentY;
    private RectF mRectBG;
    private RectF mRectPB;
    /*
     * 小圆点属性
     * */
    private int mBallRadio;
    //滑动位置文字
    private int mTextY;
    //Paint
    private Paint mTextPaint;
    private Paint mBgPaint;
    private Paint mPbPaint;
    private Paint mBallPaint;
    private Paint mBallEndPaint;
    private Paint mStrokePaint;

    //固定文字列表
    private List<String> mData;

    /*
     * 滑动小球点击区别标识
     * */
    private int mCurrentBall;
    //数据左点
    private int leftPos;
    //数据右点
    private int rightPos;
    //拖动完成监听
    private OnDragFinishedListener listener;
    //右滑块圆心横轴
    private int currentX;
    //按下X
    private int mDownX;

    /**
     * The numeric step between adjacent labels, taken in setData from the first two entries.
     * moveSeek and setSelectorData use it to convert between pixels and values.
     */
    private double mNum;
    /**
     * Half the thumb bitmap's width. It is used on both axes to center the bitmap on the thumb
     * point.
     */
    private int mBitmapRadius;

    //默认构造
    public CustomDoubleDragSeekbar(Context context) {
        this(context, null);
    }

    //自定义标签
    public CustomDoubleDragSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDoubleDragSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置View背景为白色
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        // Only indices that actually carry a value are visited by the loop below. Unknown indices
        // fall through the switch without effect.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ATDragView, defStyleAttr, R.style.def_dragview);
        //可设置属性个数
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.ATDragView_seek_ball_solid_color:
                    mSeekBallSolidColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ATDragView_seek_ball_stroke_color:
                    mSeekBallStrokeColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ATDragView_seek_bg_color:
                    mSeekBgColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ATDragView_seek_pb_color:
                    mSeekPbColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ATDragView_seek_text_color:
                    mSeekTextColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.ATDragView_seek_text_size:
                    mSeekTextSize = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        //属性view回收
        a.recycle();
        //初始化
        init();

    }

    private Bitmap mbitmap;
    private Paint mpaint;

    private void init() {
        mCurrentBall = BallType.LEFT;
        this.mpaint = new Paint();
        mpaint.setAntiAlias(true);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.seek_them);
        // The seek_them drawable is cast to BitmapDrawable, so it must be a bitmap resource, or
        // this cast throws.
        this.mbitmap = ((BitmapDrawable) drawable).getBitmap();
        //设置半径为图片一半
        this.mBitmapRadius = mbitmap.getWidth() / 2;
        //文字Paint
        mTextPaint = creatPaint(mSeekTextColor, mSeekTextSize, Paint.Style.FILL, 0);
        //ProgressBar背景
        mBgPaint = creatPaint(mSeekBgColor, 0, Paint.Style.FILL, 0);
        // 圆点Paint
        mBallPaint = creatPaint(mSeekBallSolidColor, 0, Paint.Style.FILL, 0);
        //ProgressBar进度Paint
        mPbPaint = creatPaint(mSeekPbColor, 0, Paint.Style.FILL, 0);

        //mBallEndPaint
        mBallEndPaint = creatPaint(mSeekBallSolidColor, 0, Paint.Style.FILL, 0);
        //外圈Paint
        mStrokePaint = creatPaint(mSeekBallStrokeColor, 0, Paint.Style.FILL, 0);
        //外圈阴影
        mStrokePaint.setShadowLayer(5f, 2f,
                2f, mSeekBallStrokeColor);
    }

    //测量尺寸
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both thumbs are reset here to the track ends, at DEF_PADDING + mBallRadio from each
        // side. Positions set earlier with setSelectorData are lost on resize.
        super.onSizeChanged(w, h, oldw, oldh);
        //View宽高
        mViewHeight = h;
        mViewWidth = w;
        //seek球半径
        mBallRadio = 30;
        //滑动图纵轴
        mCurrentY = (int) (SEEK_BG_SCALE * mViewHeight + 5.0f);
        //滑动文字图纵轴
        mTextY = (int) (SEEK_TEXT_SCALE * mViewHeight);
        //左右滑动图横轴
        mCurrentX = mBallRadio + DEF_PADDING;
        currentX = mViewWidth - mBallRadio - DEF_PADDING;
        //背景条
        mRectBG = new RectF(mBallRadio + DEF_PADDING, mViewHeight * SEEK_BG_SCALE, mViewWidth - mBallRadio - DEF_PADDING, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);
        //ProgressBar
        mRectPB = new RectF(mCurrentX, mViewHeight * SEEK_BG_SCALE, currentX, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);

        // The callback fires after the reset, so thumb positions applied from it are not
        // overwritten by this method.
        if (mOnSizeChange != null) {
            mOnSizeChange.onSizeChangeFinshListener();
        }

    }

    //重写测量区间
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = heightMeasureSpec;
        // Any height that is not EXACTLY is replaced by exactly 95dp. The width spec is passed
        // through unchanged.
        if (specModeH == MeasureSpec.AT_MOST || specModeH == MeasureSpec.UNSPECIFIED) {
            measureHeight = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_HEIGHT, getContext().getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureHeight);
    }

    //绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
         * 绘制顺序下对上
         * 1 绘制文字
         * 2 绘制ProgressBar背景
         * 3 绘制ProgressBar
         * 4 绘制左按钮
         * 5 绘制右按钮
         * */
        //画textView
        drawTexts(canvas);
        //画ProgressBar背景
        drawSeekBG(canvas);
        //画ProgressBar进度
        drawSeekPB(canvas);
        //画左滑块
        drawLeftCircle(canvas);
        //画右滑块
        drawRightCircle(canvas);
    }

    /*
     * 绘制文字
     * */
    private void drawTexts(Canvas canvas) {
        // Without labels there is nothing to draw, and unit spacing cannot be computed.
        if (mData == null) {
            return;
        }
        //文字资源
        int size = mData.size();
        //根据数据list.size()散列点
        int unitWidth = getUnitWidth(size - 1);
        //遍历画
        for (int i = 0; i < size; i++) {
            String s = mData.get(i);
            // Label i is centered on i * unitWidth + DEF_PADDING by subtracting half its measured
            // width. For example, with unitWidth 230, label 2 is centered at x = 510.
            canvas.drawText(s, i * unitWidth + DEF_PADDING - mPbPaint.measureText(s) / 2.0f,
                    mTextY, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view returns true for every event, so after a DOWN it keeps receiving the MOVE
        // stream.
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                // mDownX is kept because the coincident-thumb branch in MOVE compares against it
                // to decide the drag direction.
                mDownX = (int) event.getX();
                //判断是左or右
                mCurrentBall = getMovingLeftOrRight(mDownX);
                //左被按下
                if (BallType.LEFT == mCurrentBall) {
                    // On down, the nearer ball jumps straight to the touch x, clamped to the track.
                    mCurrentX = Math.max(DEF_PADDING + mBallRadio, Math.min(mDownX, mViewWidth - DEF_PADDING - mBallRadio));
                }
                //右被按下
                else if (BallType.RIGHT == mCurrentBall) {
                    // The clamp keeps the thumb within [DEF_PADDING + mBallRadio, width -
                    // DEF_PADDING - mBallRadio]. For a width of 1080, that range is [80, 1000].
                    currentX = Math.max(DEF_PADDING + mBallRadio, Math.min(mDownX, mViewWidth - DEF_PADDING - mBallRadio));
                }
                mRectPB = new RectF(mCurrentX, mViewHeight * SEEK_BG_SCALE, currentX, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);
                moveSeek();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                //左右球重合
                if (mCurrentX == currentX) {
                    //右移
                    if (moveX - mDownX > 0) {
                        mCurrentBall = BallType.RIGHT;
                        currentX = moveX;
                    } else {
                        mCurrentBall = BallType.LEFT;
                        mCurrentX = moveX;
                    }
                } else {
                    if (BallType.LEFT == mCurrentBall) {
                        // The left ball may not pass the right one. If the move would reach or cross
                        // it, it snaps onto the right ball's x, and the next move goes through the
                        // coincident branch above.
                        mCurrentX = Math.min(moveX, currentX);
                    } else if (BallType.RIGHT == mCurrentBall) {
                        // The right thumb stops at the left thumb's x instead of passing it, and
                        // the thumbs then count as coincident on the next MOVE.
                        currentX = Math.max(moveX, mCurrentX);
                    }
                }
                mRectPB = new RectF(mCurrentX, mViewHeight * SEEK_BG_SCALE, currentX, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);

                // Only the active thumb is clamped to the track ends here. The passive thumb was
                // not changed in this event.
                if (BallType.LEFT == mCurrentBall) {
                    if (mCurrentX < DEF_PADDING + mBallRadio) {
                        mCurrentX = DEF_PADDING + mBallRadio;
                    }
                    if (mCurrentX > mViewWidth - DEF_PADDING - mBallRadio) {
                        mCurrentX = mViewWidth - DEF_PADDING - mBallRadio;
                    }
                } else if (BallType.RIGHT == mCurrentBall) {
                    if (currentX < DEF_PADDING + mBallRadio) {
                        currentX = DEF_PADDING + mBallRadio;
                    }
                    if (currentX > mViewWidth - DEF_PADDING - mBallRadio) {
                        currentX = mViewWidth - DEF_PADDING - mBallRadio;
                    }
                }
                mRectPB = new RectF(mCurrentX, mViewHeight * SEEK_BG_SCALE, currentX, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);
                moveSeek();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called on every DOWN and MOVE, so the listener receives values throughout the drag, not only
     * at release.
     */
    private void moveSeek() {
        // A touch before setData has supplied a list only redraws, because mData is still null.
        if (mData == null) {
            invalidate();
            return;
        }
        int size = mData.size();
        //数据list.size()散列长度
        int unitWidth = getUnitWidth(size - 1);
        //算固定数据散点间真实距离/散点拖动距离
        double mowti = MathExtendUtils.divide(mNum, (unitWidth+0.0), 5);
        //滑块横轴减去起点偏移80后换算为数值
        int mowtri = MathExtendUtils.round(MathExtendUtils.multiply((double) (mCurrentX - 80), mowti));
        // Tracing that example, a right thumb at x = 1000 gives (1000-80) * 0.1087 ≈ 100, and a
        // left thumb at x = 310 gives 25.
        int mwellt = MathExtendUtils.round(MathExtendUtils.multiply((double) (currentX - 80), mowti));
        Log.e("dddddddddddddddddddd", "left===" + mCurrentX + "::::::::::::::::right===" + currentX+"mode"+mCurrentBall);
        Log.e("ddddddddddddddddddddqq", "left===" + mowtri + "::::::::::::::::right===" + mwellt+"mode"+mCurrentBall);
        if (null != listener) {
            // The third argument is true when the right thumb was the one being moved.
            listener.dragFinished(mowtri, mwellt, (mCurrentBall == BallType.RIGHT));
        }
        invalidate();
    }

    public interface onSizeChange {
        void onSizeChangeFinshListener();
    }

    /**
     * This inverts moveSeek: x = value / (mNum / unitWidth) + 80. For example, "25" with a
     * per-pixel value of 0.1087 gives 230 + 80 = 310. It requires setData and a completed size
     * pass first, because it reads mData, mNum, mViewWidth and mBallRadio.
     */
    public void setSelectorData(String leftPosition, String rightPosition) {
        int size = mData.size();
        //数据list.size()散列长度
        int unitWidth = getUnitWidth(size - 1);
        //算固定数据散点间真实距离的比例
        double mNum1 = MathExtendUtils.divide(mNum, (unitWidth+0.0), 5);
        //左右数值除比例换算为拖动距离
        double mowti = MathExtendUtils.divide(Double.parseDouble(leftPosition), mNum1,5);
        double mwellt = MathExtendUtils.divide(Double.parseDouble(rightPosition), mNum1);
        // The cast truncates toward zero, so the pixel position is rounded down for positive
        // values.
        mCurrentX =(int) MathExtendUtils.add(mowti, 80.0);
        currentX = (int)MathExtendUtils.add(mwellt, 80.0);
        mRectPB = new RectF(mCurrentX, mViewHeight * SEEK_BG_SCALE, currentX, mViewHeight * SEEK_BG_SCALE + BG_HEIGHT);
        invalidate();
    }

    /*
     * 绘制PB
     * */
    private void drawSeekPB(Canvas canvas) {
        canvas.drawRect(mRectPB, mPbPaint);
    }

    /*
     * 绘制右滑块
     * */
    private void drawRightCircle(Canvas canvas) {
        // The view is switched to a software layer before the thumb bitmap is drawn. The top-left
        // corner is offset by mBitmapRadius so the bitmap is centered on the thumb point.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        canvas.drawBitmap(mbitmap, currentX - mBitmapRadius, mCurrentY - mBitmapRadius, mpaint);
    }

    /*
     * 绘制左滑块
     * */
    private void drawLeftCircle(Canvas canvas) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        canvas.drawBitmap(mbitmap, mCurrentX - mBitmapRadius, mCurrentY - mBitmapRadius, mpaint);
    }

    /*
     * 绘制背景
     * */
    private void drawSeekBG(Canvas canvas) {
        canvas.drawRect(mRectBG, mBgPaint);
    }

    /*
     * 创建画笔
     * */
    private Paint creatPaint(int color, int size, Paint.Style mode, int width) {
        // Every paint here gets anti-aliasing, dithering and round caps and joins. Only color,
        // text size, style and stroke width vary per caller.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        paint.setDither(true);
        paint.setTextSize(size);
        paint.setStyle(mode);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    //获取坐标单位间距
    private int getUnitWidth(int count) {
        // This is the pixel distance between adjacent labels, meaning the track width split into
        // count gaps. For example, (1080 - 100 - 60) / 4 = 230. Integer division drops the
        // remainder.
        return (mViewWidth - DEF_PADDING * 2 - mBallRadio * 2) / count;
    }

    /*
     * 根据资源位置获取
     * */
    private int getCurrentSeekX(int x) {
        if (mData == null) {
            return 0;
        }
        int unitWidth = getUnitWidth(mData.size() - 1);
        // This rounds x down to a multiple of the unit spacing. For example, with unitWidth 230, x
        // = 500 gives 460.
        return unitWidth * (x / unitWidth);
    }

    /*
     * 根据位置获取位置索引
     * */
    private int getDataPosition(int x) {
        if (mData == null) {
            return 0;
        }
        // This is the index of the gap containing x. For example, with unitWidth 230, x = 500
        // gives 2.
        return x / getUnitWidth(mData.size() - 1);
    }

    //给固定文字赋值
    public void setData(List<String> data, OnDragFinishedListener listener) {
        this.listener = listener;
        this.mData = data;
        this.leftPos = 0;
        // The listener and list are stored even when empty. In that case rightPos and mNum keep
        // their previous values.
        if (mData == null || mData.size() == 0) {
            return;
        }
        this.rightPos = mData.size() - 1;
        // mNum is the value MathExtendUtils.subtract returns for the second and first labels,
        // parsed as a double. This means at least two entries are read.
        mNum = Double.parseDouble(MathExtendUtils.subtract(mData.get(1), mData.get(0)));

    }

    private int getMovingLeftOrRight(int currentTouchX) {
        int diffLeft = Math.abs(mCurrentX - currentTouchX);
        int diffRight = Math.abs(currentX - currentTouchX);
        // Whichever thumb is nearer the touch wins, and a tie goes to the left thumb. For example,
        // with thumbs at 80 and 1000, a touch at 540 is 460 from each, so the left thumb is
        // chosen.
        int result = diffLeft - diffRight;
        return result > 0 ? BallType.RIGHT : BallType.LEFT;
    }

    public interface OnDragFinishedListener {
        void dragFinished(int left, int Right, boolean isRightMove);
    }


    /**
     * Null until setOnSizeChangeListener is called. In that case onSizeChanged skips the callback.
     */
    private onSizeChange mOnSizeChange = null;

    public void setOnSizeChangeListener(onSizeChange mOnSizeChange) {

        this.mOnSizeChange = mOnSizeChange;

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The view is redrawn whenever its window's visibility changes, so the thumbs and labels
        // repaint on return.
        this.invalidate();
    }


}
