/*
 * Wraps Glide loads into an ImageView with fixed styles: plain, circle, rounded corners, full disk
 * caching, or placeholder-and-error drawables. Every load goes through one application-scoped
 * request manager, and the list and detail variants differ only in the fallback drawable they pass
 * to setMyDisplayGlideOptions. saveImageToGallery blocks its caller while a worker thread fetches
 * the bitmap and hands it to BitmapUtil.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.nordero.woniu.R;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageLoaderUtils {

    /**
     * 用应用 Context 加载，页面关闭后回调也不会出错
     */
    private static RequestManager glide(ImageView imageView) {
        // With the application context, requests follow the app's lifecycle instead of the page
        // that holds the view, so they are not paused or cancelled with that page.
        return Glide.with(imageView.getContext().getApplicationContext());
    }

    public static void display(String url, ImageView imageView) {
        glide(imageView).load(url).into(imageView);
    }

    public static void displayDefault(String url, ImageView imageView) {
        showListImage(url, imageView, R.drawable.def_list_icon);
    }

    public static void displayCircle(String url, ImageView imageView) {
        glide(imageView).load(url).circleCrop().into(imageView);
    }

    public static void displayCache(String url, ImageView imageView) {
        // ALL caches both the original download and the transformed result on disk.
        glide(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void displayCarDetail(String url, ImageView imageView) {
        showListImage(url, imageView, R.drawable.def_detail_icon);
    }

    public static void displayChatList(String url, ImageView imageView) {
        glide(imageView).load(url).placeholder(R.drawable.def_list_icon).error(R.drawable.def_list_icon).centerCrop().into(imageView);
    }

    /**
     * 圆角图片，默认圆角 5dp
     */
    public static void displayFillet(String url, ImageView imageView) {
        // The 5 dp is first converted to pixels for the current density, e.g. 10 px on a
        // density-2.0 screen.
        displayFillet(url, imageView, SystemUtils.dip2px(imageView.getContext(), 5));
    }

    public static void displayFillet(String url, ImageView imageView, int radius) {
        // Cropping runs before rounding so the corners are cut on the final cropped image; in the
        // other order the crop would cut the rounded corners away.
        glide(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void displayImageLocalFile(String path, ImageView imageView) {
        glide(imageView).load(new File(path)).into(imageView);
    }

    /**
     * 加载中和加载失败都显示 defRes
     */
    public static void showListImage(String url, ImageView imageView, @DrawableRes int defRes) {
        setMyDisplayGlideOptions(imageView, url, defRes);
    }

    /**
     * model 是图片地址或本地图片资源 id
     */
    public static void setMyDisplayGlideOptions(ImageView imageView, Object model, @DrawableRes int defRes) {
        glide(imageView).load(model).placeholder(defRes).error(defRes).into(imageView);
    }

    public static void showGIF(ImageView imageView, @DrawableRes int gifRes) {
        glide(imageView).asGif().load(gifRes).into(imageView);
    }

    /**
     * 下载图片并存入相册，等下载完成后返回是否成功
     */
    public static boolean saveImageToGallery(final Context context, final String url) {
        // A one-element array lets the Runnable store a result that the outer method reads after
        // join, and join also makes that write visible.
        final boolean[] saved = new boolean[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() waits for the download on the worker thread; any failure
                    // leaves saved[0] false.
                    Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
                    saved[0] = BitmapUtil.saveBitmapToPhotoAlbum(bitmap, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // If the waiting thread is interrupted, the method returns whatever saved[0] holds at
            // that moment while the worker keeps running.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return saved[0];
    }
}
