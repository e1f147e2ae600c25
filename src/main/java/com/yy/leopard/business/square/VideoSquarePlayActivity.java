package com.yy.leopard.business.square;

import android.app.Activity;

import com.yy.leopard.business.main.bean.VideoSquare;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.widget.FullScreenVideoAct;

/**
 * Plays the video of one user of the video square (the first of the user's media of type 3, a
 * video) in the app's full-screen player.
 */
public class VideoSquarePlayActivity {

    public static void openActivity(Activity activity, VideoSquare videoSquare) {
        if (videoSquare == null) {
            return;
        }
        for (MultiMediaBean media : videoSquare.getDynamicImage()) {
            if (media.getType() == 3) {
                FullScreenVideoAct.openActivity(activity, media.getFileUrl(), media.getFirstImagePath());
                return;
            }
        }
    }
}
