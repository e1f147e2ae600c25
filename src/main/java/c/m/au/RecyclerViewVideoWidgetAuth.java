package c.m.au;

import android.content.Context;
import android.util.AttributeSet;

import c.m.RecyclerViewVideoWidget;

/**
 * The auth version of the list with one shared video view: the subclass finds its list in
 * setupListeners, which runs before the list is watched for rows that scroll away.
 */
public class RecyclerViewVideoWidgetAuth extends RecyclerViewVideoWidget {

    public RecyclerViewVideoWidgetAuth(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupPlaybackHook() {
        setupListeners();
    }

    /**
     * Sets up the list; the subclass assigns recyclerView here.
     */
    public void setupListeners() {
    }

    /**
     * Stops the video that is playing, if any, before the player moves to another row.
     */
    public void pausePlayingVideo() {
        if (playingPosition != -1) {
            releasePlayer();
        }
    }
}
