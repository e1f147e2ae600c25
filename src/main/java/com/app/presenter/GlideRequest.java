/*
 * A typed Glide RequestBuilder subclass that adds nothing except a public constructor passing its
 * four arguments straight to the base class.
 */
package com.app.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder app.base.GlideRequests hands out (Glide's generated-API request type).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // All four arguments are @NonNull; transcodeClass sets the TranscodeType this request
        // produces.
        super(glide, requestManager, transcodeClass, context);
    }
}
