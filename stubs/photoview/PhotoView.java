// Stand-in for the PhotoView library's zoomable image view: pinch to zoom, drag when zoomed, double tap to reset.
package photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private Matrix mZoom;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoom = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float values[] = new float[9];
                mZoom.getValues(values);
                // Zoom is kept between 1x and 4x, while PhotoView's default maximum is 3x.
                float scale = Math.max(1f, Math.min(values[Matrix.MSCALE_X] * d.getScaleFactor(), 4f));
                if (scale == 1f) mZoom.reset();
                else mZoom.postScale(scale / values[Matrix.MSCALE_X], scale / values[Matrix.MSCALE_X], d.getFocusX(), d.getFocusY());
                update();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mZoom.isIdentity()) return false;
                // Unlike PhotoView, the drag is not held within the picture's edges, so a zoomed
                // picture can be moved off screen, and there is no fling.
                mZoom.postTranslate(-dx, -dy);
                update();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This always goes back to 1x, while PhotoView's double tap steps up through its
                // medium and maximum scales before going back.
                mZoom.reset();
                update();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = getShownRect();
                if (mPhotoTapListener != null && shown != null && shown.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - shown.left) / shown.width(),
                            (e.getY() - shown.top) / shown.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** What is on screen now, zoom included; null without a picture. */
    public Bitmap getVisibleRectangleBitmap() {
        if (getDrawable() == null || getWidth() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // While zoomed the drag moves the picture, not the pager around it.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(!mZoom.isIdentity());
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoom != null) mZoom.reset();
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mZoom.reset();
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private RectF getShownRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    /** Fits the picture in the centre, then applies the zoom. */
    private void update() {
        Drawable d = getDrawable();
        if (mZoom == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(mZoom);
        setImageMatrix(matrix);
    }
}
