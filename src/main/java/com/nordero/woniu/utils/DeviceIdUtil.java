/*
 * Reads the ANDROID_ID value from secure settings and substitutes an empty string when it is null,
 * so callers never get null.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识（ANDROID_ID；Android 10 起应用无法读取 IMEI）
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
