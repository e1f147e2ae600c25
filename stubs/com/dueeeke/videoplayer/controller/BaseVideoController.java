// Stand-in for DKPlayer's BaseVideoController (com.dueeeke.videoplayer, not served by Maven
// Central): the overlay a VideoView holds; inflates getLayoutId(), keeps its control views and
// hears the player's states.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoController extends FrameLayout {
    protected VideoView mediaPlayer;
    protected int currentPlayState;
    protected int currentPlayerState;
    protected final List<View> controlComponents = new ArrayList<>();

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        int id = getLayoutId();
        if (id != 0) {
            LayoutInflater.from(getContext()).inflate(id, this, true);
        }
    }

    /** Adds a control view; a private one is only kept (it sits elsewhere), others are shown on top of the video. */
    public void addControlComponent(View component, boolean isPrivate) {
        if (component == null || controlComponents.contains(component)) {
            return;
        }
        controlComponents.add(component);
        if (!isPrivate && component.getParent() == null) {
            addView(component, 0);
        }
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        currentPlayState = playState;
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        currentPlayerState = playerState;
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }
}
