package com.app.player.ikj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.player.MyVideoView;

/**
 * The list and full-screen video player: moved into the container of the item being played
 * (setRootView / setPlayerContainer / attachContainer), reporting its states to one
 * StateChangedCallback.
 */
public class IjkVideoView extends MyVideoView {

    /** what a screen hears of the player; override what is needed */
    public static abstract class StateChangedCallback {
        public void onPrepared() {
        }

        public void onPlayStateChanged(IjkVideoView view, int playState) {
        }

        public void onPlayerStateChanged(IjkVideoView view, int playerState) {
        }

        public void onPlayerReady(IjkVideoView view, int renderType) {
        }

        public void onPlayerError(IjkVideoView view, int renderType) {
        }

        public void onBufferingChanged(IjkVideoView view, int buffering) {
        }

        /** the player learnt the video's size (MyVideoView does not report it) */
        public void onVideoSizeChanged(IjkVideoView view, int size) {
        }
    }

    public boolean canCache;
    public StateChangedCallback stateChangedCallback;

    public IjkVideoView(Context context) {
        super(context);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                StateChangedCallback cb = stateChangedCallback;
                if (cb != null) cb.onPlayerStateChanged(IjkVideoView.this, playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                StateChangedCallback cb = stateChangedCallback;
                if (cb == null) return;
                cb.onPlayStateChanged(IjkVideoView.this, playState);
                if (playState == STATE_PREPARED) {
                    cb.onPrepared();
                    cb.onPlayerReady(IjkVideoView.this, 0);
                } else if (playState == STATE_ERROR) {
                    cb.onPlayerError(IjkVideoView.this, 0);
                } else if (playState == STATE_BUFFERING) {
                    cb.onBufferingChanged(IjkVideoView.this, 1);
                } else if (playState == STATE_BUFFERED) {
                    cb.onBufferingChanged(IjkVideoView.this, 0);
                }
            }
        });
    }

    /** whether the played file may be kept in the video cache */
    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public void setStateChangedCallback(StateChangedCallback callback) {
        this.stateChangedCallback = callback;
    }

    /** moves the player into container, filling it */
    public void setRootView(ViewGroup container) {
        attachContainer(container);
    }

    /** moves the player into container; clear: take the container's other views out first */
    public void setPlayerContainer(ViewGroup container, boolean clear) {
        if (container == null) return;
        if (clear) container.removeAllViews();
        attachContainer(container);
    }

    public void attachContainer(ViewGroup container) {
        if (container == null) return;
        ViewParent parent = getParent();
        if (parent == container) return;
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        container.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
