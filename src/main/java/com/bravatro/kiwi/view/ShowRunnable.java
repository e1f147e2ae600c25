/*
 * Runs on the main executor once EnterSvgaCallback has a non-empty file path: it binds the banner,
 * then, when the layout has a background SVGA view, hides the noble icon and loads that effect.
 */
package com.bravatro.kiwi.view;

import android.view.View;

public class ShowRunnable implements Runnable {
    public final EnterSvgaCallback callback;
    public final String url;

    public ShowRunnable(EnterSvgaCallback callback, String path) {
        this.callback = callback;
        this.url = path;
    }

    @Override
    public void run() {
        callback.view.bindContent(callback.user, callback.group);
        if (MemberComingView.getBgSvga(callback.view) != null) {
            MemberComingView.getNobleIcon(callback.view).setVisibility(View.GONE);
            callback.view.loadEnterEffect(MemberComingView.getBgSvga(callback.view),
                    url, callback.user, callback.group);
        }
    }
}
