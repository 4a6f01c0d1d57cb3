/*
 * Only declares the callback through which an image load hands a Bitmap to its ImageView.
 */
package com.nordero.woniu.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片异步加载缓存：加载完成的回调
 */
public class BitmapCache {

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
