/*
 * Adds one centered ProgressBar and a tap handler on the whole controller to the component
 * overlay; onPlayStateChanged first lets the base class notify the components, then sets the
 * spinner, and setShowLoading and setGestureEnabled change the two flags those paths read.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * A player overlay that shows a spinner while the video prepares or buffers and (when gestures are
 * on) pauses / resumes on a tap.
 */
public class StandardVideoController extends MyVideoController {
    private final ProgressBar loading;
    /**
     * Defaults to true, so the spinner shows unless a caller turns it off.
     */
    private boolean showLoading = true;
    /**
     * Defaults to false, so taps do nothing until setGestureEnabled(true) is called.
     */
    private boolean gestureEnabled;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        // Hidden at first; only a preparing or buffering state makes it visible.
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while gestures are off or no mediaPlayer is set.
                if (!gestureEnabled || mediaPlayer == null) return;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.resume();
                }
            }
        });
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        // Hides the spinner at once, because a spinner already showing would otherwise stay up
        // until the next state change.
        if (!showLoading) loading.setVisibility(GONE);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Example: STATE_BUFFERING with showLoading true shows the spinner, and the STATE_BUFFERED
        // that follows hides it again.
        boolean waiting = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        loading.setVisibility(showLoading && waiting ? VISIBLE : GONE);
    }
}
