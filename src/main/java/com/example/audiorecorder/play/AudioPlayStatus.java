package com.example.audiorecorder.play;

/** States of an AudioPlayer. */
public enum AudioPlayStatus {
    PREPARING,
    PLAYING,
    STOPED,
    ERROR
}
