/*
 * Runs off the main thread once a share image has loaded. When both the bitmap and the owner's
 * share model exist, it stores the bitmap on the model and, if a share callback exists, passes the
 * owner's flag and model to it.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

public class LantaRenWidget$BitmapCallback$CompressTask
        implements Runnable {
    public final LantaRenWidget$BitmapCallback owner;
    public final Bitmap bitmap;

    public LantaRenWidget$BitmapCallback$CompressTask(LantaRenWidget$BitmapCallback bitmapCallback, Bitmap bitmap) {
        this.owner = bitmapCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null && this.owner.share != null) {
            this.owner.share.setCompress_bitmap(this.bitmap);
            if (this.owner.callback != null) {
                this.owner.callback.share(this.owner.flag, this.owner.share);
            }
        }
    }
}
