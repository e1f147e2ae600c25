/*
 * Supplies image loading to the picture selector library through its ImageEngine interface, using
 * Glide or the app's ImagePresenter. Each method first returns without loading when the given
 * context is an Activity that Util.isActivityUseable rejects, so no load starts for an Activity
 * that cannot be used. A single shared instance, created lazily with double-checked locking, holds
 * one ImagePresenter that handles full-size, long and GIF images. Grid thumbnails and folder
 * covers go straight to Glide with fixed sizes and a placeholder.
 */
package com.app.util;

import com.bumptech.glide.request.RequestOptions;

import com.luck.picture.lib.listener.OnImageCompleteCallback;

import app.base.ImagePresenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.app.base.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;
    /**
     * A single presenter is shared by every load that goes through this engine, since the engine
     * itself is a singleton.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // The instance is checked again inside the lock, so two threads racing on the first call
        // still create only one engine.
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback pickerMarker) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        // Loads through the shared ImagePresenter with only the URL and the ImageView.
        imagePresenter.loadImageDefault(url, imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        imagePresenter.loadImageDefault(url, imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        // Decodes at 200×200 with no fade animation and shows the placeholder drawable while the
        // image loads.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .dontAnimate()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }


    /**
     * 加载相册目录封面
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        // Decodes as a bitmap at 180×180 and then applies sizeMultiplier 0.5, which asks Glide for
        // about 90×90. A custom target then wraps the result in a drawable with an 8 px corner
        // radius.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .dontAnimate()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if(context instanceof Activity && !Util.isActivityUseable((Activity)context)) return;
        // GIFs take the same ImagePresenter path as the other full images, with no Glide GIF
        // decoding set up here.
        imagePresenter.loadImageDefault(url, imageView);
    }
}
