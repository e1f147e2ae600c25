/*
 * Puts a center-cropped ImageView over the whole frame and changes only that image's visibility as
 * play states arrive from the controller.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The overlay of a full-screen swiped video: its cover picture (getThumbView) until the first
 * frame plays.
 */
public class TikTokView extends FrameLayout implements MyVideoController.ControlComponent {
    private final ImageView thumb;

    public TikTokView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, building the cover image and adding it so it fills the frame.
     */
    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumbView() {
        return thumb;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only PLAYING hides the cover, and only IDLE or ERROR shows it again, so states such as
        // PAUSED or BUFFERING leave it as it was.
        if (playState == VideoView.STATE_PLAYING) {
            // Hides just the image, not this frame, unlike PrepareView, which hides itself.
            thumb.setVisibility(GONE);
        } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR) {
            thumb.setVisibility(VISIBLE);
        }
    }
}
