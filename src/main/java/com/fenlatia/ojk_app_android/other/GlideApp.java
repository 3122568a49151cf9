package com.fenlatia.ojk_app_android.other;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns GlideRequests. Glide builds every RequestManager through the factory
 * of com.bumptech.glide.GeneratedAppGlideModuleImpl, so the cast holds.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
