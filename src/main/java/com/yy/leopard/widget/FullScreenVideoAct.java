package com.yy.leopard.widget;

import android.content.Context;

import com.app.model.form.VideoForm;

import app.api.ApiFactory;

/**
 * Plays a video full screen: the app's full-screen player, which its router opens.
 */
public class FullScreenVideoAct {

    public static void openActivity(Context activity, String url, String firstImagePath) {
        ApiFactory.getConfigStore().openVideo(new VideoForm(url, firstImagePath));
    }

    public static void openActivity(Context activity, String url, String firstImagePath, int position) {
        openActivity(activity, url, firstImagePath);
    }
}
