/*
 * Extends the SVGA player view with loading from assets or http(s) URLs, optional dynamic image
 * substitution, delayed show and auto-hide, and one-shot result callbacks. Each load calls
 * initParser and an SVGAParser decode. On success the view calls onVideoLoaded, wraps the entity
 * in an SVGADrawable (with the dynamic entity when set), schedules display and reports 0 to
 * loadCallback. On failure it hides itself and reports -1. showDelay, hideDelay, pendingRunnable
 * and the released flag are shared between the scheduling methods and release, which synchronize
 * on the view.
 */
package com.app.svga;

import com.app.core.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.log.DefaultLogCat;
import com.opensource.svgaplayer.utils.log.SVGALogger;

import app.base.ImagePresenter;
import threads.ThreadPools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.model.CustomerCallback;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import svgaentity.AnimKeyClickListener;

public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {


    /**
     * 图片加载器
     */
    public final ImagePresenter imageLoader = new ImagePresenter();

    /**
     * 回调
     */
    public CustomerCallback showCallback;

    /**
     * svga 文件加载器
     */
    public SVGAParser parser;


    public int showDelay;

    public int hideDelay;

    public Handler handler;

    public Runnable pendingRunnable;

    public SVGAVideoEntity videoEntity;

    public SVGADynamicEntity dynamicEntity;

    public CustomerCallback loadCallback;

    /**
     * A value of -1 or 0 leaves the parser's frame size alone in initParser; a positive value
     * makes every later load decode at that square size.
     */
    public int frameSize = -1;

    /**
     * Set by release and checked before each show or hide step so queued runnables do nothing;
     * playVideo clears it again.
     */
    public boolean released = false;

    public String videoUrl;

    /** told of taps on the layers the dynamic entity marked clickable (svgaentity.DynamicEntity.setClickArea) */
    public AnimKeyClickListener animKeyClickListener;

    {
        // The instance initializer runs before each constructor body, so every view installs the
        // logcat logger and turns SVGA logging on.
        initLoader();
    }

    public SVGAImageView(Context context) {
        super(context);
        SVGALogger.INSTANCE.setLogEnabled(true);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }


    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Reads the source_ext attribute from XML and loads it at once; the typed array is
        // recycled afterwards as the framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SVGAImageViewExt);
        String svgaUrl = a.getString(R.styleable.SVGAImageViewExt_source_ext);
        loadSourceAttribute(svgaUrl);
        a.recycle();
    }

    public void loadSourceAttribute(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            loadUrl(source);
        } else {
            loadSvgaFile(source, 0, 0);

        }
    }

    public void loadUrl(String url) {
        loadSvgaUrl(url, null);
    }

    public void setDynamicImages(HashMap<String, String> dynamicImages) {
        loadDynamicImages(dynamicImages, false);
    }

    /**
     * Adds key-to-image mappings to the dynamic entity, creating the entity if absent; entries
     * with an empty key or value are skipped. With customBitmap each value is loaded as a bitmap
     * and attached whenever the loader calls back, which can be after the drawable was built.
     * Otherwise the string goes to SVGADynamicEntity's string overload.
     */
    public void loadDynamicImages(HashMap<String, String> dynamicImages, boolean customBitmap) {
        if (dynamicImages == null || dynamicImages.isEmpty()) {
            return;
        }
        if (dynamicEntity == null) {
            dynamicEntity = new SVGADynamicEntity();
        }
        for (final String key : dynamicImages.keySet()) {
            String value = dynamicImages.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (customBitmap) {
                imageLoader.loadBitmapCached(value, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap object) {
                        if (object != null) {
                            dynamicEntity.setDynamicImage(object, key);
                        }
                    }
                });
            } else {
                dynamicEntity.setDynamicImage(value, key);

            }
        }
    }


    public void setShowCallback(CustomerCallback showCallback) {
        this.showCallback = showCallback;
    }


    public void setOnAnimKeyClickListener(AnimKeyClickListener animKeyClickListener) {
        this.animKeyClickListener = animKeyClickListener;
    }

    public void setDynamicEntity(SVGADynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }

    /**
     * Hook called with each decoded entity before playback. It is empty here; AutoSvgaImageView
     * overrides it.
     */
    public void onVideoLoaded(SVGAVideoEntity videoEntity) {

    }

    public final void initLoader() {
        SVGALogger.INSTANCE.injectSVGALoggerImp(new DefaultLogCat());
        SVGALogger.INSTANCE.setLogEnabled(true);
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    /*
     * 加载网络SVGA
     * @param url SVGA地址
     */
    public void loadSvgaUrlWithFrameSize(String url, int frameSize, CustomerCallback callback) {
        // The size passed here is set on the parser, but initParser inside loadSvgaUrl applies the
        // frameSize field over it whenever that field is positive.
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.setFrameSize(frameSize, frameSize);
        loadSvgaUrl(url, callback);
    }


    /**
     * Works like loadSvgaUrl except that it does not record videoUrl.
     */
    public void loadSvga(final String url, CustomerCallback callback) {
        initParser();
        this.loadCallback = callback;
        decodeUrl(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                onVideoLoaded(videoItem);
                playEntity(videoItem);
                // videoEntity is assigned after playback starts, so during onVideoLoaded and
                // playEntity it still holds the previous entity.
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + url);
                // Visibility is changed through post so it runs on the view's UI thread, whichever
                // thread delivers onError.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);

                    }
                });
                notifyCallback(-1);
            }
        });
    }

    /** decodes the svga at url; a malformed url counts as a failed load */
    private void decodeUrl(String url, SVGAParser.ParseCompletion completion) {
        try {
            // A malformed URL calls onError on the caller's thread before any decode starts.
            parser.decodeFromURL(new URL(url), completion);
        } catch (MalformedURLException e) {
            completion.onError();
        }
    }

    private void initParser() {
        // The parser is created on first use and then reused by every later load on this view.
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        if (frameSize > 0) {
            parser.setFrameSize(frameSize, frameSize);
        }
    }

    /**
     * 加载网络SVGA
     *
     * @param url SVGA地址
     */
    public void loadSvgaUrl(final String url, CustomerCallback callback) {
        initParser();
        this.loadCallback = callback;
        decodeUrl(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                onVideoLoaded(videoItem);
                // videoUrl is recorded only on success, so after a failed load it still names the
                // last URL that played.
                videoUrl = url;
                MLog.i("svga", "播放 ：" + url);
                playEntity(videoItem);
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);

                    }
                });
                notifyCallback(-1);
            }
        });
    }

    /**
     * Sets released first so any queued runnable returns early, then cancels the pending show or
     * hide step. The view is hidden only when an auto-hide was scheduled (hideDelay > 0). Delays
     * become -1 and both callbacks are dropped, so a load that finishes later reports nothing.
     * Such a load still plays, because playVideo clears released.
     */
    public void release() {
        released = true;
        stopAnimation();
        synchronized (this) {
            if (handler != null && pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            if (hideDelay > 0) {
                setVisibility(GONE);
            }
            showDelay = -1;
            hideDelay = -1;
            showCallback = null;
            loadCallback = null;

        }
    }


    /**
     * 加载非网络地址的 SVGA
     *
     * @param assetsName svga文件名
     */
    public void loadSvgaFile(final String assetsName, final int showDelay, final int hideDelay) {
        // An empty asset name reports -1 at once to any loadCallback set beforehand, as
        // loadSvgaFileWithCallback does.
        if (TextUtils.isEmpty(assetsName)) {
            notifyCallback(-1);
            return;
        }
        initParser();
        parser.decodeFromAssets(assetsName, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                onVideoLoaded(videoItem);
                playVideo(videoItem, showDelay, hideDelay);
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + assetsName);
                setVisibility(GONE);
                notifyCallback(-1);
            }
        });
    }

    /**
     * 加载非网络地址的 SVGA
     *
     * @param assetsName svga文件名
     */
    public void loadSvgaFileWithCallback(final String assetsName, CustomerCallback callback) {
        // The callback is stored before loading because loadSvgaFile reports through loadCallback
        // and may fail at once on an empty name.
        this.loadCallback = callback;
        loadSvgaFile(assetsName, 0, 0);
    }


    /**
     * Delivers result (0 for success, -1 for failure) to loadCallback at most once. The field is
     * cleared after the call, so later loads without a callback stay silent.
     */
    public final void notifyCallback(final int result) {
        if (Util.isMainThread()) {
            if (loadCallback != null) {
                synchronized (this) {
                    loadCallback.customerCallback(result);
                    loadCallback = null;
                }
            }

        } else {
            // Off the main thread the call is posted to the main looper and runs again there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(result);
                }
            });
        }


    }

    /**
     * Clearing released here lets a released view play again. Example: showDelay 500 and hideDelay
     * 3000 show the view and start the animation after 500 ms, then stop and hide it 3000 ms
     * later.
     */
    public void playVideo(SVGAVideoEntity videoItem, final int showDelay, final int hideDelay) {
        released = false;
        this.showDelay = showDelay;
        this.hideDelay = hideDelay;
        SVGADrawable drawable;
        if (dynamicEntity == null) {
            drawable = new SVGADrawable(videoItem);
        } else {
            drawable = new SVGADrawable(videoItem, dynamicEntity);
        }
        setImageDrawable(drawable);
        scheduleShow();
    }


    public final void scheduleShow() {
        if (released) {
            return;
        }
        // A delay of 0 shows the view at once on the current thread. Any other value is posted
        // through a handler created lazily on the calling thread's looper.
        if (showDelay == 0) {
            showView();
        } else {
            synchronized (this) {
                // released is checked again under the lock because release may have run between
                // the first check and here.
                if (released) {
                    return;
                }
                // pendingRunnable holds only the latest scheduled step, which is the one release
                // cancels.
                pendingRunnable = new Runnable() {
                    public void run() {
                        showView();
                    }
                };
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(pendingRunnable, showDelay);
            }

        }
    }

    public final void showView() {
        if (released) {
            return;
        }
        setVisibility(VISIBLE);
        startAnimation();
        // showCallback fires on the first show only and is then cleared.
        if (showCallback != null) {
            synchronized (this) {
                showCallback.customerCallback(0);
                showCallback = null;
            }
        }
        // Only a positive hideDelay schedules auto-hide; 0 or -1 leaves the animation visible and
        // running.
        if (hideDelay > 0) {
            synchronized (this) {
                if (released) {
                    return;
                }
                pendingRunnable = new Runnable() {
                    public void run() {
                        hideView();
                    }
                };
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(pendingRunnable, hideDelay);
            }
        }
    }

    public final void hideView() {
        if (released) {
            return;
        }
        stopAnimation();
        setVisibility(GONE);
    }

    /**
     * Plays without delays, so the view shows at once and never hides itself.
     */
    public void playEntity(SVGAVideoEntity videoItem) {
        playVideo(videoItem, 0, 0);
    }

    public SVGAVideoEntity getVideoEntity() {
        return videoEntity;
    }

    /**
     * Setting released to false alone does not restore the delays or callbacks that release
     * cleared.
     */
    public void setReleased(boolean released) {
        this.released = released;
    }

    /** stops playing and takes the last frame off the view */
    public void stopAndClear() {
        stopAnimation(true);
    }
}
