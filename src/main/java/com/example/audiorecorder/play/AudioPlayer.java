/*
 * Wraps one MediaPlayer at a time for AudioBean sources. start stops the current audio, reports
 * PREPARING and prepares asynchronously; the prepared callback starts playback, reports PLAYING
 * and begins a main-thread progress loop that posts itself every PROGRESS_INTERVAL ms. Completion
 * goes through stop, which reports STOPED with the audio that was playing; errors go through fail,
 * which reports ERROR and then onError. player and current are nulled whenever the player is
 * released.
 */
package com.example.audiorecorder.play;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.example.audiorecorder.model.AudioBean;

/**
 * Plays one audio at a time; starting another stops the one playing. Its listeners hear the
 * states (PREPARING, PLAYING, STOPED, ERROR), errors, and the position every 100 ms while playing.
 */
public class AudioPlayer {
    private static final long PROGRESS_INTERVAL = 100;
    /**
     * Main-looper handler, so progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private AudioBean current;
    /**
     * Kept so each later start applies the same volume to its new player.
     */
    private float volume = 1f;
    private AudioPlayStatusListenerV2 statusListener;
    private AudioProgressListener progressListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself once playback stops or the player is released; stop and fail
            // also remove any pending run.
            if (player == null || !player.isPlaying()) {
                return;
            }
            if (progressListener != null) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                // Share of the whole: 1500 of 3000 ms gives 0.5; a duration of 0 or less gives 0
                // instead of dividing by it.
                progressListener.progress(position, duration, duration > 0 ? (float) position / duration : 0f);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public void setAudioPlayStatusListenerV2(AudioPlayStatusListenerV2 listener) {
        this.statusListener = listener;
    }

    public void setProgressListener(AudioProgressListener listener) {
        this.progressListener = listener;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void start(final AudioBean audio) {
        // Stopping first means the previous audio's listener hears STOPED before the new audio's
        // PREPARING.
        stop();
        current = audio;
        player = new MediaPlayer();
        notifyStatus(AudioPlayStatus.PREPARING, audio);
        try {
            player.setDataSource(audio.getUrl());
            player.setVolume(volume, volume);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    notifyStatus(AudioPlayStatus.PLAYING, audio);
                    handler.post(progressTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    fail(AudioPlayError.PLAY_FAILED, audio);
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be opened makes setDataSource throw; the audio then goes
            // straight to ERROR with PREPARE_FAILED.
            fail(AudioPlayError.PREPARE_FAILED, audio);
        }
    }

    /** Stops and frees the playing audio; its listeners hear STOPED. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        // With no player nothing is reported, so repeated stop calls send STOPED only once.
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        AudioBean stopped = current;
        current = null;
        notifyStatus(AudioPlayStatus.STOPED, stopped);
    }

    private void fail(AudioPlayError error, AudioBean audio) {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // ERROR is reported even when no player was left to release.
        current = null;
        notifyStatus(AudioPlayStatus.ERROR, audio);
        if (statusListener != null) {
            statusListener.onError(error, audio);
        }
    }

    private void notifyStatus(AudioPlayStatus status, AudioBean audio) {
        if (statusListener != null) {
            statusListener.audioPlayStatus(status, audio);
        }
    }
}
