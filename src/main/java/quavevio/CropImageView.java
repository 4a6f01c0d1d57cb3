/*
 * A ClipImageLayout that takes its picture as a drawable along with the frame proportion, and
 * exposes clip() as getCropImage.
 */
package quavevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.nordero.woniu.views.clipPhoto.ClipImageLayout;

/**
 * Crop view of the crop screen: the photo crop view with a frame of the given width:height.
 */
public class CropImageView extends ClipImageLayout {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * wDp and hDp give the frame's proportion; the frame spans the view's width.
     */
    public void setDrawable(Drawable drawable, int wDp, int hDp) {
        setProportion(wDp, hDp);
        // The drawable must be a BitmapDrawable, or the cast throws. Both calls only flag a refit,
        // so the frame is fitted once on the next draw.
        setBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    public Bitmap getCropImage() {
        return clip();
    }
}
