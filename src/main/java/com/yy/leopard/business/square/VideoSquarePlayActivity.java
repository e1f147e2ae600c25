package com.yy.leopard.business.square;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Plays one video of the video square.
 */
public class VideoSquarePlayActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, com.yy.leopard.business.main.bean.VideoSquare videoSquare) {
        Intent intent = new Intent(activity, VideoSquarePlayActivity.class);
        intent.putExtra("userId", videoSquare == null ? null : videoSquare.getUserId());
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "视频广场";
    }
}
