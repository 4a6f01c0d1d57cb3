/*
 * Small helpers for building a unique jpg file path, making a random UUID string, decoding bytes
 * as UTF-8 and turning empty text into an empty string.
 */
package com.nordero.woniu.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Misc {

    /**
     *  在外部存储根目录下生成以时间、序号、UUID和版本名命名的jpg文件对象（不创建文件）
     * @param n
     * @return
     */
    public static File createFile(int n) { //产生的一个随机的文件名字
        File file;
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator;

        SimpleDateFormat formatterheard = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String format = formatterheard.format(new Date(System
                .currentTimeMillis()));

        // The name joins a 14-digit timestamp, n, a random UUID and the app version name with no
        // separators, so two calls in the same second with the same n still differ by the UUID.
        // Only a File object is made, and nothing is written to disk.
        file = new File(path, format + n + getMyUUID() + SystemUtils.getVersionName() + ".jpg");

        return file;
    }

    public static String getMyUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }



    public static String getJson(byte[] bt) {
        String strurl = null;
        try {
            strurl = new String(bt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strurl;
    }

    public static String getTextString(String mString) {
        // Null, empty and the literal text "null" all become an empty string, and any other text
        // is returned as is.
        if (TextUtils.isEmpty(mString) || mString.equals("null")) {
            mString = "";
        }

        return mString;

    }

}
