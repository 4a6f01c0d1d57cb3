/*
 * Static entry point that returns Glide's request manager for an Activity, typed as GlideRequests.
 */
package com.nordero.woniu.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Glide 的生成入口（由 MyAppGlideModule 而来），返回 GlideRequests。
 */
public final class GlideApp {
    /**
     * Private, so the class is only used through its static method.
     */
    private GlideApp() {
    }

    /**
     * The cast holds because GeneratedAppGlideModuleImpl makes Glide build GlideRequests.
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
