/*
 * Builds file locations and names for photos: a fresh jpg under the external cache crop folder,
 * the bare file name of a path, and a new upload key.
 */
package com.nordero.woniu.utils;

import com.nordero.woniu.base.MyApplication;

import java.io.File;

/**
 * 拍照、裁剪图片的存放路径与上传七牛的文件名
 */
public class PathManager {

    /**
     * 外部缓存目录 woniu/crop/ 下以 az 加时间命名的新 jpg（卖车照片拖放以路径含 "/woniu/crop/az" 认出已裁剪的图）
     */
    public static File getCropPhotoPath() {
        // The directory is created on every call; mkdirs has no effect when it already exists, so
        // the returned file's parent is always present.
        File dir = new File(MyApplication.getContext().getExternalCacheDir(), "woniu/crop");
        dir.mkdirs();
        return new File(dir, "az" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 路径中的文件名，用作上传的 key
     */
    public static String getCropPhotoName(String path) {
        // For "/a/woniu/crop/az17.jpg" this yields "az17.jpg"; a path with no '/' gives
        // lastIndexOf -1, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 新的七牛上传 key
     */
    public static String getQiNinPath() {
        return Misc.getMyUUID() + ".jpg";
    }
}
