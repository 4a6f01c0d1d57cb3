/*
 * Starts the third-party SDKs in a fixed order: analytics, crash capture, push, then map. Crash
 * capture, push and full analytics start only when sharedUtils.getIsShowPrivacy() returns false.
 * Analytics pre-initialisation and the map SDK always run.
 */
package com.nordero.woniu.utils;

import android.content.Context;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

public class ThirSdkInitUtils {

    public static void init(Context application) {
        initUM(application);//三方统计
        initBugly(application);//崩溃信息捕获
        initJPush(application);//推送
        initBaidu(application);//百度地图
    }


    //百度地图
    private static void initBaidu(Context application) {
        SDKInitializer.initialize(application);
    }


    //极光推送
    private static void initJPush(Context application) {
        if (!sharedUtils.getIsShowPrivacy()) {
            JPushInterface.setDebugMode(true);
            // Push and its analytics companion are both switched to debug mode before they start.
            JPushInterface.init(application);
            JAnalyticsInterface.setDebugMode(true);
            JAnalyticsInterface.init(application);
        }
    }


    /**
     * 友盟初始化
     */
    public static void initUM(Context application) {
        // preInit runs regardless of the flag. The full init, with the phone device type, follows
        // only when the flag is false.
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "Umeng");
        if (!sharedUtils.getIsShowPrivacy()) {
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }

    //Bugly崩溃捕获
    public static void initBugly(Context application) {
        if (!sharedUtils.getIsShowPrivacy()) {
            Bugly.init(application, "YOUR_BUGLY_APP_ID", false);
        }
    }
}
