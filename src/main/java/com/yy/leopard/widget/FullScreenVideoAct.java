package com.yy.leopard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Plays a video full screen.
 */
public class FullScreenVideoAct extends SimpleTitleActivity {

    public static void openActivity(Context activity, String url, String firstImagePath) {
        Intent intent = new Intent(activity, FullScreenVideoAct.class);
        intent.putExtra("url", url);
        intent.putExtra("firstImagePath", firstImagePath);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openActivity(Context activity, String url, String firstImagePath, int position) {
        Intent intent = new Intent(activity, FullScreenVideoAct.class);
        intent.putExtra("url", url);
        intent.putExtra("firstImagePath", firstImagePath);
        intent.putExtra("position", position);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "视频";
    }
}
