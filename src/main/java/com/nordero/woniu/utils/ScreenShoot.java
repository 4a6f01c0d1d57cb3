/*
 * Draws a ScrollView's entire content, including the off-screen parts, into one bitmap, saves it
 * as JPEG and asks the media scanner to index it.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 长截图
 */
public class ScreenShoot {

    /**
     * 把 ScrollView 的全部内容画成图片，存到 path 并通知相册；失败返回 null
     */
    public static Bitmap getScrollViewBitmap(Activity activity, ScrollView scrollView, String path) {
        try {
            // The height is summed from the children rather than read from the ScrollView, whose
            // own height is only the visible viewport.
            int height = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                height += scrollView.getChildAt(i).getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Fills white first so transparent parts of the views do not come out black in the
            // JPEG, which has no alpha.
            canvas.drawColor(Color.WHITE);
            scrollView.draw(canvas);
            File file = new File(path);
            file.getParentFile().mkdirs();
            // try-with-resources closes the stream before the scan broadcast, so the scanner sees
            // the finished file.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
