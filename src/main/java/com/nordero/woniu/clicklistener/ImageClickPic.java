/*
 * Callback that passes a clicked ImageView together with its position.
 */
package com.nordero.woniu.clicklistener;

import android.widget.ImageView;

public interface ImageClickPic {
    void imageClick(ImageView imageview, int position);
}
