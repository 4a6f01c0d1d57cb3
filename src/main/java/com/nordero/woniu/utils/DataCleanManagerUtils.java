/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively; the two directories themselves are kept and only their contents are removed.
 */
package com.nordero.woniu.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManagerUtils {

    private static long size(File file) {
        // A null or missing directory counts as 0, which also covers getExternalCacheDir returning
        // null.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += size(child);
        }
        return size;
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            // Children are emptied before they are deleted because File.delete fails on a
            // non-empty directory.
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }

    /**
     * 如 "0K"、"1.25M"
     */
    public static String getTotalCacheSize(Context context) {
        // Example: 1,310,720 bytes is 1280 KB, past the 1024 KB limit, so the result is "1.25M";
        // anything under 1 KB rounds to "0K" or "1K".
        double kb = (size(context.getCacheDir()) + size(context.getExternalCacheDir())) / 1024.0;
        if (kb < 1024) return String.format(Locale.getDefault(), "%.0fK", kb);
        if (kb < 1024 * 1024) return String.format(Locale.getDefault(), "%.2fM", kb / 1024);
        return String.format(Locale.getDefault(), "%.2fG", kb / 1024 / 1024);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }
}
