/*
 * Runnable that hands a decoded bitmap back to the DynamicItem owning an ImageLoadTask, storing it
 * under that task's key once a Handler runs it.
 */
package svga;

import android.graphics.Bitmap;

/**
 * 在主线程中放置位图的任务
 */
public final class BitmapPoster implements Runnable {

    public final Bitmap bitmap;

    public final ImageLoadTask task;

    public BitmapPoster(final Bitmap bitmap, final ImageLoadTask task) {
        this.bitmap = bitmap;
        this.task = task;
    }

    @Override
    public final void run() {
        final ImageLoadTask taskVar = task;
        // 将位图放置到指定的 key
        taskVar.owner.putBitmap(bitmap, taskVar.forKey);
    }
}
