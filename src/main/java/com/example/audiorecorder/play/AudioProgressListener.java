package com.example.audiorecorder.play;

/** Hears the play position (ms) of an AudioPlayer, and its share of the whole (0..1). */
public interface AudioProgressListener {
    void progress(int currentTime, int totalTime, float progress);
}
