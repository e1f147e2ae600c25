/*
 * Download listener for one banner and one gift: an empty URL is ignored, otherwise a
 * StreamerRunnable is handed to the app's main-thread executor to rebind the banner and play the
 * downloaded SVGA.
 */
package com.bravatro.giftanim;

import android.text.TextUtils;

import callback.DownloadCallback;

import com.alibaba.fastjson.JSONObject;

import app.animation.GiftAnimationBuilder;

public class StreamerDownloadCallback implements DownloadCallback {

    public final GiftStreamerView owner;
    public final GiftAnimationBuilder gift;

    public StreamerDownloadCallback(GiftStreamerView view, GiftAnimationBuilder gift) {
        this.owner = view;
        this.gift = gift;
    }

    @Override
    public void weexCallback(String tagUrl, JSONObject result) {
        if (TextUtils.isEmpty(tagUrl)) {
            return;
        }
        // The executor moves the view work onto the main thread.
        executor.AppExecutors
                .getInstance()
                .mainThread()
                .execute(new StreamerRunnable(this, tagUrl));
    }
}
