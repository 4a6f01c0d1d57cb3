package com.nordero.woniu.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 自定义AppGlideModule
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
