/*
 * Receives the loaded share image and posts a compress task to the IO pool, so the rest of the
 * share work runs off the calling thread. The compress task reads the share model, callback and
 * flag back through this object.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;

import share.ShareCallback;
import app.threadpool.AppExecutors;
import com.module.voiceroom.LantaRenWidget;

public class LantaRenWidget$BitmapCallback
        extends RequestDataCallback<Bitmap> {
    public final ShareB share;
    public final ShareCallback callback;
    public final boolean flag;

    /**
     * The widget argument is not stored; only the share model, callback and flag are kept.
     */
    public LantaRenWidget$BitmapCallback(LantaRenWidget lantaRenWidget, ShareB shareB, ShareCallback shareCallback, boolean flag) {
        this.share = shareB;
        this.callback = shareCallback;
        this.flag = flag;
    }

    @Override
    public void dataCallback(Bitmap bitmap) {
        // 在后台线程中压缩分享图片
        AppExecutors.getInstance().getIoPool().execute(new LantaRenWidget$BitmapCallback$CompressTask(this, bitmap));
    }
}
