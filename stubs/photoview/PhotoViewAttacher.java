// Stand-in for the PhotoView library's attacher; here it carries only the tap callback, PhotoView does the zooming.
package photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** x and y are the tap point as fractions (0..1) of the shown picture. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
