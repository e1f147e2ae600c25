/*
 * Displays animation frames from a FrameDecoder as an Android Drawable. The decoder hands each
 * frame to onRender, possibly off the main thread, which copies the pixels into a bitmap of frame
 * size divided by sample size and posts an invalidation to the main looper. draw then paints that
 * bitmap through a matrix that setBounds keeps scaled to the bounds. Decoder start and
 * loop-complete events become handler messages 1 and 2, which fan out to the registered animation
 * callbacks on the main thread. Visibility changes start or pause decoding when autoPlay is set,
 * and host views are tracked weakly so each one is invalidated.
 */
package app.animation;

import frames.FrameDecoder;
import sources.AnimationContext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseDrawableFactory<Decoder extends FrameDecoder>
        extends Drawable
        implements Animatable2Compat, FrameDecoder.FrameCallback {
    public static final String TAG = BaseDrawableFactory.class.getSimpleName();
    public final Paint paint = new Paint();
    public final DrawFilter drawFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Matrix matrix = new Matrix();
    public final Set<Animatable2Compat.AnimationCallback> animationCallbacks = new HashSet<>();
    /**
     * Bound to the main looper, so animation callbacks always run on the UI thread. Each case
     * iterates a copy of the set, so a callback that unregisters itself during dispatch cannot
     * break the loop.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    for (AnimationCallback cb : new ArrayList<>(animationCallbacks)) {
                        cb.onAnimationStart(BaseDrawableFactory.this);
                    }
                    break;
                }
                case 2: {
                    for (Animatable2Compat.AnimationCallback cb : new ArrayList<>(animationCallbacks)) {
                        cb.onAnimationEnd(BaseDrawableFactory.this);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    /** 是否自动播放 */
    public boolean autoPlay = true;
    /**
     * Weak references to every host Drawable.Callback recorded by cleanupCallbacks, so several
     * views sharing this drawable are all invalidated, while hosts that go away can still be
     * collected.
     */
    public final Set<WeakReference<Callback>> callbacks = new HashSet<>();
    public final Decoder decoder;
    public Bitmap bitmap;
    /**
     * When true, both intrinsic size getters report -1, the Drawable convention for having no
     * intrinsic size.
     */
    public boolean noIntrinsicSize = false;

    public BaseDrawableFactory(Decoder decoder) {
        this.paint.setAntiAlias(true);
        this.decoder = decoder;
    }

    public BaseDrawableFactory(AnimationContext animationContext) {
        this.paint.setAntiAlias(true);
        // The subclass builds the decoder and receives this drawable as its frame callback.
        decoder = createDecoder(animationContext, this);
    }

    public abstract Decoder createDecoder(AnimationContext animationContext,
                                          FrameDecoder.FrameCallback callback);

    @Override
    public void onLoopComplete() {
        // Sent as a message so onAnimationEnd reaches callbacks on the main thread, not on the
        // decoder's thread.
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public void onRender(ByteBuffer buffer) {
        // Frames that arrive after playback stopped are dropped without touching the bitmap.
        if (!isRunning()) {
            return;
        }
        // The bitmap is created lazily at the sampled size: a 400x300 frame with sample size 2
        // gives a 200x150 ARGB_8888 bitmap of 120000 bytes.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(decoder.getFrameSize().width() / decoder.getSampleSize(),
                    decoder.getFrameSize().height() / decoder.getSampleSize(),
                    Bitmap.Config.ARGB_8888);
        }
        ((Buffer) buffer).rewind();
        // The buffer is rewound first so remaining() counts the whole frame; a short buffer is
        // logged and skipped, so the previous frame stays on screen.
        if (buffer.remaining() < bitmap.getByteCount()) {
            Log.e(TAG, "onRender:" + "Buffer not large enough for pixels");
            return;
        }
        bitmap.copyPixelsFromBuffer(buffer);
        // The callbacks are always called on the main thread for drawable.
        handler.post(invalidateRunnable);
    }

    @Override
    public void onStart() {
        Message.obtain(handler, 1).sendToTarget();
    }


    public final void startDecoding() {
        // Registers this drawable as the frame callback before starting. With autoPlay the decoder
        // is started unconditionally; without it, start is called only if it is not already
        // running.
        decoder.setFrameCallback(this);
        if (autoPlay) {
            decoder.start();
        } else {
            if (!decoder.isRunning()) {
                decoder.start();
            }
        }
    }

    @Override
    public void clearAnimationCallbacks() {
        animationCallbacks.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until a frame has filled a live bitmap; the draw filter turns on
        // anti-aliasing and bitmap filtering for the scaled draw.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 when intrinsic size is disabled, and 0 if the decoder throws while reporting its
        // frame size.
        if (noIntrinsicSize) {
            return -1;
        }
        try {
            return decoder.getFrameSize().height();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (noIntrinsicSize) {
            return -1;
        }
        try {
            return decoder.getFrameSize().width();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // super notifies the primary host; this loop notifies the other weakly held hosts and
        // skips the primary one so it is not invalidated twice. Cleared references are skipped
        // here and removed in cleanupCallbacks.
        for (WeakReference<Drawable.Callback> cb : callbacks) {
            Callback callback = cb.get();
            if (callback != null && callback != getCallback()) {
                callback.invalidateDrawable(this);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return decoder.isRunning();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void registerAnimationCallback(@NonNull AnimationCallback animationCallback) {
        animationCallbacks.add(animationCallback);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The scale is computed after setSize so it uses whatever sample size the decoder reports
        // now: for a 400-wide frame, sample size 2 and 200-wide bounds, the bitmap is 200 wide and
        // the scale is 200*2/400 = 1.
        boolean dimensionsSet = decoder.setSize(getBounds().width(), getBounds().height());
        matrix.setScale((getBounds().width() * 1f * decoder.getSampleSize() / decoder
                        .getFrameSize().width()),
                (getBounds().height() * 1f * decoder.getSampleSize() / decoder.getFrameSize()
                        .height()));

        // The bitmap is replaced only when setSize returns true; otherwise onRender recreates it
        // only if it is missing or recycled.
        if (dimensionsSet) {
            bitmap = Bitmap.createBitmap(decoder.getFrameSize().width() / decoder.getSampleSize(),
                    decoder.getFrameSize().height() / decoder.getSampleSize(),
                    Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Records the current host first. With autoPlay, visibility drives playback: becoming
        // visible starts decoding and becoming hidden pauses it. Without autoPlay, visibility
        // leaves playback alone.
        cleanupCallbacks();
        if (autoPlay) {
            if (visible) {
                if (!isRunning()) {
                    startDecoding();
                }
            } else {
                if (isRunning()) {
                    stopDecoding();
                }
            }
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void start() {
        // Pauses a running decoder and resets it before starting, so start always plays from the
        // beginning.
        if (decoder.isRunning()) {
            decoder.pause();
        }
        decoder.reset();
        startDecoding();
    }

    @Override
    public void stop() {
        stopDecoding();
    }

    @Override
    public boolean unregisterAnimationCallback(@NonNull AnimationCallback animationCallback) {
        return animationCallbacks.remove(animationCallback);
    }

    /**
     * Returns the decoder's size in bytes plus that of the current bitmap, at least 1.
     */
    public int getMemorySize() {
        int size = decoder.getSizeInBytes();
        if (bitmap != null && !bitmap.isRecycled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the allocation size is used, which can exceed getByteCount
                // for a reused bitmap; Math.max keeps the total at least 1 even with no bitmap and
                // a zero decoder size.
                size += bitmap.getAllocationByteCount();
            } else {
                size += bitmap.getByteCount();
            }
        }

        return Math.max(1, size);
    }

    public final void stopDecoding() {
        // Detaches first so no further frames are delivered. autoPlay pauses the decoder so
        // setVisible can resume it; otherwise the decoder is stopped.
        decoder.removeFrameCallback(this);

        if (autoPlay) {
            decoder.pause();
        } else {
            decoder.stop();
        }
    }

    public final void cleanupCallbacks() {
        // Collects cleared references in a separate list because removing from the HashSet during
        // its own iteration would throw. Live hosts other than the current one are invalidated,
        // and the current host is added if it is not yet tracked.
        List<WeakReference<Callback>> toDelete = new ArrayList<>();
        boolean isFound = false;
        Callback ourCallback = getCallback();
        for (WeakReference<Callback> cb : callbacks) {
            Callback callback = cb.get();
            if (callback == null) {
                toDelete.add(cb);
            } else if (callback == ourCallback) {
                isFound = true;
            } else {
                callback.invalidateDrawable(this);
            }
        }

        for (WeakReference<Callback> ref : toDelete) {
            callbacks.remove(ref);
        }

        if (!isFound) {
            callbacks.add(new WeakReference<Callback>(ourCallback));
        }
    }

    @Override
    @Nullable
    public Callback getCallback() {
        return super.getCallback();
    }

    /**
     * Changes later behaviour only: whether setVisible controls playback and whether stopDecoding
     * pauses or stops.
     */
    public void setAutoPlay(boolean autoPlay) {

        this.autoPlay = autoPlay;
    }

    public void setNoIntrinsicSize(boolean noIntrinsicSize) {
        this.noIntrinsicSize = noIntrinsicSize;
    }
}
