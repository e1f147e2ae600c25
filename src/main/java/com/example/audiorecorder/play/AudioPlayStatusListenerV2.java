package com.example.audiorecorder.play;

import com.example.audiorecorder.model.AudioBean;

/** Hears the state changes and errors of an AudioPlayer, with the audio concerned. */
public interface AudioPlayStatusListenerV2 {
    void audioPlayStatus(AudioPlayStatus status, AudioBean audio);

    void onError(AudioPlayError error, AudioBean audio);
}
