/*
 * Opens a video call screen for another user and titles it with that user's nickname, which
 * openActivity stores in the intent and getScreenTitle reads back.
 */
package com.yy.leopard.multiproduct.videoline.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * A video call with a user.
 */
public class VideoCallActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, String userId, String nickName, String userIcon, int source, String ext) {
        Intent intent = new Intent(activity, VideoCallActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        // Returns null when the activity was started without the nickName extra.
        return getIntent().getStringExtra("nickName");
    }
}
