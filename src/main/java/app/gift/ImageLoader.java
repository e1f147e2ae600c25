/*
 * Loads images into ImageViews and into bitmaps, mostly through GlideUtil request builders, with a
 * resource GIF path backed by an animation library and a bitmap downscaler. The singleton keeps a
 * Context that init sets once, plus a static placeholder resource id that every getInstance(int)
 * call overwrites. The Glide loading methods skip their work, or report to their callback, while
 * context is null, so init must run first. loadImageWithPlaceholder funnels into
 * loadImageWithOptions, which settles the placeholder, URL scheme, caching, animation and
 * transforms before binding the view. Load outcomes reach callers asynchronously through
 * RequestDataCallback listeners.
 */
package app.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;


import app.base.GlideUtil;

import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.RequestBuilder;
import com.app.ui.BitmapRequestBuilder;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

public class ImageLoader implements app.api.ImageLoader {


    public static ImageLoader instance;
    /**
     * Set by init and needed by every Glide request; while it is null, the loaders return early.
     */
    public Context context = null;
    /**
     * -1 means no placeholder. The value is static and replaced on every getInstance(int) call, so
     * getInstance() resets it to -1 for all later loads.
     */
    public static int placeholderRes = -1;

    /**
     * Synchronized on the class so that lazy creation and the placeholder update happen together.
     */
    public static synchronized ImageLoader getInstance(int defaultImageRes) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        placeholderRes = defaultImageRes;
        return instance;
    }

    public static synchronized ImageLoader getInstance() {
        // Delegates with -1, which clears the shared placeholder.
        return getInstance(-1);
    }

    @Override
    public Bitmap transformBitmap(Context context, Bitmap unscaledBitmap, int targetWidth, int targetImageSize) {
        int bitmapSize = 0;
        // A targetImageSize of 0 means the sample size is chosen from the longer side. The integer
        // ratio is at least 1 exactly when width is at least height. For example, 800x400 takes
        // 800 and samples by 8, while 200x250 takes 250 and samples by 2.
        if (targetImageSize == 0) {
            // 按较长边选择采样倍数
            int width =
                    ((unscaledBitmap.getWidth() / unscaledBitmap.getHeight()) >= 1) ? unscaledBitmap.getWidth() : unscaledBitmap.getHeight();
            if (width >= 600) {
                bitmapSize = 8;
            } else if (width >= 300) {
                bitmapSize = 4;
            } else if (width >= 150) {
                bitmapSize = 2;
            } else {
                bitmapSize = 1;
            }
        } else {
            bitmapSize = targetImageSize;
        }
        // Any failure while building the scaled bitmap is turned into a null return, which callers
        // must handle.
        try {
            return BitmapRequestBuilder.with(context).source(unscaledBitmap)
                    .width(targetWidth).sampleSize(bitmapSize).build();
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void loadImageWithOptions(String url, ImageView imageView, int placeHolder,
                                     boolean isDiskCache, boolean isCrossFade, boolean croundedCorners,
                                     RequestDataCallback<Boolean> callback) {
        int placeholderId = placeholderRes;
        // A positive placeHolder argument overrides the shared placeholderRes. Zero or a negative
        // value keeps the shared one.
        if (placeHolder != -1 && placeHolder > 0) {
            placeholderId = placeHolder;
        }
        // When there is nothing to show, the callback receives null rather than false.
        if (context == null || imageView == null || (TextUtils.isEmpty(url) && placeholderId == -1)) {
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        RequestBuilder<Drawable> requests = null;
        // An empty url with a placeholder sets the resource directly and bypasses Glide.
        if (TextUtils.isEmpty(url) && placeholderId != -1) {
            imageView.setImageResource(placeholderId);
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        if (url.startsWith("file://video")) {
            url = url.replace("file://video", "");
            requests = GlideUtil.getRequests(context).loadUri(
                    Uri.fromFile(new File(url))).placeholder(placeholderId)
                    .error(placeholderId).fallback(placeholderId);
        }else {
            requests = GlideUtil.getRequests(context).load(url)
                    .placeholder(placeholderId).error(placeholderId)
                    .dontTransform().fallback(placeholderId);
        }
        if (callback != null) {
            // Both handlers return false so Glide still applies the result or error drawable to
            // the view; the callback only observes success (true) or failure (false).
            requests.listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(
                        @Nullable GlideException e,
                        Object model,
                        Target<Drawable> target,
                        boolean isFirstResource) {
                    callback.dataCallback(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(
                        Drawable resource,
                        Object model,
                        Target<Drawable> target,
                        DataSource dataSource,
                        boolean isFirstResource) {
                    callback.dataCallback(true);
                    return false;
                }

            });
        }
        // Animation is kept only for WebP URLs, letting animated WebP play; all other URLs load
        // without animation.
        if (!isWebp(url)) {
            requests.dontAnimate();
        }
        // One flag drives both caches. true keeps memory caching on and uses
        // DiskCacheStrategy.ALL; false skips memory and disk entirely.
        requests.skipMemoryCache(!isDiskCache);
        requests
                .diskCacheStrategy(isDiskCache ? DiskCacheStrategy.ALL
                        : DiskCacheStrategy.NONE);
        // The isCrossFade flag crops the image to a circle.
        if (isCrossFade) {
            requests.circleCrop();
        }
        if (croundedCorners) {
            // Applies a fixed 15-pixel corner radius on top of the earlier settings.
            requests.apply(RequestOptions.bitmapTransform(new
                    RoundedCorners(15)));
        }
        requests.into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView placeHolder) {
        if (context == null || placeHolder == null) {
            return;
        }
        if (url == null) {
            GlideUtil.getRequests(context).loadResource(placeholderRes)
                    .into(placeHolder);
        } else if (isContentUri(url)) {
            GlideUtil.getRequests(context).loadUri(Uri.parse(url))
                    .into(placeHolder);
        } else {
            GlideUtil.getRequests(context).loadFile(new File(url)).into(placeHolder);
        }
    }

    @Override
    public void loadResourceImage(int resourceId, ImageView placeHolder, int gif) {
        if (context == null || placeHolder == null) {
            return;
        }
        // gif 2 decodes through Glide as a GIF. gif 1 builds a GifDrawable that streams the raw
        // resource. Any other value loads the resource as a plain image.
        if (gif == 2) {
            GlideUtil.getRequests(context).asGif()
                    .load(resourceId)
                    .into(placeHolder);
        }else if (gif == 1){
            ResourceStreamLoader source = new ResourceStreamLoader(context, resourceId);
            placeHolder.setImageDrawable(new com.github.penfeizhou.animation.gif.GifDrawable(source));
        } else {
            GlideUtil.getRequests(context).loadResource(resourceId)
                    .into(placeHolder);
        }
    }

    public void init(Context context, String tag) {
        // Only the first non-null context is kept; later calls leave it unchanged.
        if (this.context == null) {
            this.context = context;
        }
    }

    public final boolean isWebp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The check is case-insensitive. A URL matches if it contains ".webp" anywhere or ends
        // with "!webp", so "a.WEBP?x=1" counts as WebP.
        url = url.toLowerCase();
        if (url.contains(".webp") || url.endsWith("!webp")) {
            return true;
        }
        return false;
    }

    public final boolean isContentUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("content://")) {
            return true;
        }
        return false;
    }


    @Override
    public void loadImageWithPlaceholder(String url, ImageView placeHolder,
                                         int placeholderResId) {
        if (placeHolder == null) {
            return;
        }
        // Uses fixed options: disk and memory caching on, circle crop via the isCrossFade flag, no
        // rounded corners and no callback.
        loadImageWithOptions(url, placeHolder, placeholderResId, true, true, false, null);
    }

    @Override
    public void loadImageWithCallback(String url, ImageView imageView, int cornerRadius,
                                      RequestDataCallback<Boolean> callback) {
        // Without a context, the callback is told false immediately.
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(false);
            }
            return;
        }
        // The shared placeholder covers the loading, error and null-url states. RESOURCE caches
        // the decoded result, and cornerRadius is passed straight to RoundedCorners.
        GlideUtil.getRequests(context).load(url)
                .placeholder(placeholderRes).error(placeholderRes)
                .fallback(placeholderRes).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(true);
                        }
                        return false;
                    }
                }).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new RoundedCorners(cornerRadius)).into(imageView);
    }

    @Override
    public void clearImageCache() {
        // Glide requires clearing the disk cache off the main thread, so the clear runs on a new
        // thread; if no context is set, nothing is cleared.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                GlideUtil.getGlideManager(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void loadCircleImage(String url, ImageView placeHolder) {
        if (context == null) {
            return;
        }
        // A null url shows the shared placeholder. Any other value is loaded as a local file and
        // cropped to a circle.
        if (url == null) {
            GlideUtil.getRequests(context).loadResource(placeholderRes)
                    .into(placeHolder);
            return;
        }
        GlideUtil.getRequests(context).loadFile(new File(url))
                .circleCrop().into(placeHolder);
    }

    @Override
    public void fetchBitmap(String avatar, boolean isCorssFace,
                            final RequestDataCallback<Bitmap> callback) {
        // Without a context, the callback is invoked with null immediately.
        if (context == null) {
            callback.dataCallback(null);
            return;
        }
        // Decodes straight to a Bitmap, optionally cropped to a circle when isCorssFace is true.
        RequestBuilder<Bitmap> requests = GlideUtil.getRequests(context).asBitmap().load(avatar);
        if (isCorssFace) {
            requests.circleCrop();
        }
        // A successful load delivers the bitmap; a failed load delivers null after the default
        // failure handling.
        requests.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.dataCallback(null);
            }
        });
    }
}
