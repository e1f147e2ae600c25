/*
 * Static shortcuts to Glide: the per-context request manager cast to GlideRequests, and the Glide
 * singleton.
 */
package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Glide工具类
 * 用于获取{@link GlideRequests}
 *
 */

public final class GlideUtil {

    @NonNull
    public static GlideRequests getRequests(@NonNull Context context) {
        // The cast assumes Glide builds GlideRequests as its request managers.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static Glide getGlideManager(@NonNull Context context) {
        return Glide.get(context);
    }
}
