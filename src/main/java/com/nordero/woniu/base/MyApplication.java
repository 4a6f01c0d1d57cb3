/*
 * Keeps static handles to the application and the foreground Activity and runs process-wide setup
 * once. onCreate stores the instance, starts tracking activities, sets logging, registers the
 * load-state pages and initialises the image loader. Last, it starts third-party SDKs, but only
 * when the privacy prompt no longer has to be shown.
 */
package com.nordero.woniu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.kingja.loadsir.core.LoadSir;
import com.nordero.woniu.loadsir.EmptyCallback;
import com.nordero.woniu.loadsir.LoadFailCallback;
import com.nordero.woniu.loadsir.LoadingCallback;
import com.nordero.woniu.loadsir.NoNetWorkCallback;
import com.nordero.woniu.loadsir.OverTimeCallback;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ThirSdkInitUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口：全局 Context、当前前台 Activity，以及日志、加载状态页、图片加载和三方 SDK 的初始化
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate, so getContext and getInstance return null before that.
     */
    private static MyApplication instance;
    private static Activity currentActivity;

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 最近一次 onResume 的 Activity，销毁后清空
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the value, so a paused activity stays here until another
                // one resumes.
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
                // The handle is cleared only when the destroyed activity is the one held, so
                // destroying a background activity leaves the foreground one in place.
                if (currentActivity == activity) currentActivity = null;
            }
        });
        // 调试包才打印日志
        LogUtil.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Registers the five state pages once for the whole process through LoadSir's global
        // builder.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadFailCallback())
                .addCallback(new NoNetWorkCallback())
                .addCallback(new OverTimeCallback())
                .commit();
        // Uses the default configuration; ImageLoader has to be initialised before any display
        // call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 隐私政策同意之前不初始化三方 SDK（同意后由 MainPageHelper 初始化）
        if (!sharedUtils.getIsShowPrivacy()) {
            ThirSdkInitUtils.init(this);
        }
    }
}
