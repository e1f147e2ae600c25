package com.app.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The app's video view: playback only starts while the screen's Callback allows it (e.g. the
 * config store lets videos play).
 */
public class MyVideoView extends VideoView {

    /** asked before each start: may the video play now */
    public interface Callback {
        boolean canPlay();
    }

    /** a Callback answering by whether playing is enabled */
    public interface PlayerCallback extends Callback {
        boolean isEnabled();

        @Override
        default boolean canPlay() {
            return isEnabled();
        }
    }

    public Callback callback;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (callback != null && !callback.canPlay()) {
            return;
        }
        super.start();
    }
}
