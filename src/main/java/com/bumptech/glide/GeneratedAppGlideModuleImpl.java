/*
 * Forwards Glide's setup calls (options, component registration and the manifest-parsing switch)
 * to one MyAppGlideModule that is created in the constructor. No other module classes are
 * excluded, and the request manager factory decides which request manager type Glide hands out.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.nordero.woniu.utils.GlideRequests;
import com.nordero.woniu.utils.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes of MyAppGlideModule: Glide finds it by name and through
 * it builds GlideRequests for every Glide.with.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * The Context argument is not used; each instance builds its own module.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whatever MyAppGlideModule answers decides whether Glide also loads modules declared in
        // the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The GlideRequests constructor fits the factory's shape, so every request manager Glide
        // creates is a GlideRequests.
        return GlideRequests::new;
    }
}
