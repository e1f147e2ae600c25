package com.yy.leopard.widget.videoplayermanager.manager;

import android.media.MediaPlayer;

/**
 * The one video player manager of the app: a new player stops the one playing before it.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager {
    private static final SingleVideoPlayerManager INSTANCE = new SingleVideoPlayerManager();
    private MediaPlayer currentPlayer;

    public static SingleVideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void playNew(MediaPlayer player) {
        stopAnyPlayback();
        currentPlayer = player;
    }

    @Override
    public synchronized void stopAnyPlayback() {
        if (currentPlayer != null) {
            try {
                currentPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started or already released
            }
            currentPlayer = null;
        }
    }
}
