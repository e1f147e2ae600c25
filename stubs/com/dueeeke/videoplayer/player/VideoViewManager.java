// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer, not served by Maven Central):
// keeps the app's players by tag and the play-on-mobile-network setting.
package com.dueeeke.videoplayer.player;

import java.util.LinkedHashMap;

/**
 * A lazily made single instance that keeps players by tag, where a repeated tag replaces the
 * earlier player, and holds a play-on-mobile-network flag.
 */
public class VideoViewManager {
    private static VideoViewManager sInstance;
    private final LinkedHashMap<String, VideoView> videoViews = new LinkedHashMap<>();
    private boolean playOnMobileNetwork;

    public static VideoViewManager instance() {
        if (sInstance == null) {
            synchronized (VideoViewManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoViewManager();
                }
            }
        }
        return sInstance;
    }

    public boolean playOnMobileNetwork() {
        return playOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }

    public void add(VideoView videoView, String tag) {
        videoViews.put(tag, videoView);
    }

    public VideoView get(String tag) {
        return videoViews.get(tag);
    }

    public void remove(String tag) {
        videoViews.remove(tag);
    }

    public void releaseByTag(String tag) {
        VideoView videoView = videoViews.remove(tag);
        if (videoView != null) {
            videoView.release();
        }
    }

    public boolean onBackPress(String tag) {
        VideoView videoView = videoViews.get(tag);
        return videoView != null && videoView.onBackPressed();
    }
}
