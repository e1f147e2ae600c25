package com.example.audiorecorder.play;

/** Why an audio could not be played. */
public enum AudioPlayError {
    /** The source could not be opened or prepared. */
    PREPARE_FAILED,
    /** The player failed while playing. */
    PLAY_FAILED
}
