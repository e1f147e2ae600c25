package com.yy.leopard.widget.videoplayermanager.manager;

/**
 * Keeps at most one video of a list playing.
 */
public interface VideoPlayerManager {
    void stopAnyPlayback();
}
