/*
 * Runs on the main thread after a banner download: it rebinds the gift text, which recreates the
 * SVGA reference, hides that SVGA view, then plays the downloaded URL in it.
 */
package com.bravatro.giftanim;

import android.view.View;

public class StreamerRunnable implements Runnable {
    public final StreamerDownloadCallback callback;
    public final String url;

    public StreamerRunnable(StreamerDownloadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        GiftStreamerView.showGift(callback.owner, callback.gift);
        if (GiftStreamerView.getSvgaView(callback.owner) != null) {
            GiftStreamerView.getSvgaView(callback.owner).setVisibility(View.GONE);
            // On a successful load the SVGA view is shown again and the banner's enter animation
            // plays.
            GiftStreamerView.loadSvgaUrl(callback.owner, GiftStreamerView.getSvgaView(callback.owner), url);
        }
    }
}
