/*
 * Turns one button into a record-then-play control over the shared AudioRecorderManager and a
 * MediaPlayer. A tap runs onClick, which picks stop-recording, stop-playing, play or record from
 * the current state. startRecording hands this view to the manager as its listener; the manager's
 * callbacks set recording at once and post label changes and listener calls to the UI thread.
 * onRecorderTime stops the take at the maximum or when the listener reports cancel, and
 * onRecorderFinish either keeps the take's path and time or drops it when cancelled or too short.
 * play and stop share the player field, which stop releases and nulls.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;

import app.audio.AudioRecorderManager;
import app.audio.player.AudioCacheListener;

/**
 * Voice recorder: a tap starts recording, the next tap stops it; a tap on a finished take plays it
 * (or stops the playing). The listener hears start, completion, cancel and errors; a take shorter
 * than the minimum time is dropped, and onProgress tells the minimum in seconds.
 */
public class VoiceRecordView extends LinearLayout implements AudioRecorderManager.RecorderListener {
    public final TextView recordButton;
    public final TextView bottomTip;
    public AudioCacheListener voiceListener;
    /**
     * Both limits are in milliseconds: a take stops once its elapsed time reaches maxAudioTime
     * (60000 is one minute), and a take shorter than minAudioTime is dropped.
     */
    public int maxAudioTime = 60000;
    public int minAudioTime = 1000;
    /**
     * Set only from the recorder callbacks: true between onRecorderStart and onRecorderFinish or
     * onRecorderError, not from the moment of the tap.
     */
    public boolean recording;
    /**
     * Path of the kept take; null while none is kept, and hasRecordedAudio also checks that the
     * file still exists.
     */
    public String recordingFilePath;
    public long recordingTime;
    /**
     * Non-null from play until stop releases it; completion does not release it, so a player that
     * exists but is not playing marks a take that was played to the end.
     */
    public MediaPlayer player;
    public boolean showBottomTip = true;
    public boolean playAfterRecord;
    public boolean allowRerecord = true;
    /**
     * Set when the listener reports cancel during a take, so onRecorderFinish discards the file;
     * startRecording resets it for the next take.
     */
    private boolean cancelled;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        recordButton = new TextView(context);
        recordButton.setText("录音");
        recordButton.setTextColor(0xffffffff);
        recordButton.setBackgroundColor(0xffff4081);
        recordButton.setGravity(Gravity.CENTER);
        // 72 dp turned into pixels for a square button, e.g. 72 × density 2.0 = 144 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        addView(recordButton, new LayoutParams(size, size));
        bottomTip = new TextView(context);
        addView(bottomTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a running take is stopped first, then playback. A kept take is
                // played when rerecording is off or when no player exists yet; once a take has
                // been played through (player kept, not playing) and rerecording is allowed, the
                // tap starts a new recording instead.
                if (recording) {
                    stopRecording();
                } else if (isPlaying()) {
                    stop();
                } else if (hasRecordedAudio() && (!allowRerecord || player == null)) {
                    play();
                } else {
                    startRecording();
                }
            }
        });
    }

    public void setVoiceListener(AudioCacheListener listener) {
        this.voiceListener = listener;
    }

    public void setMaxAudioTime(int maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    public void setMinAudioTime(int minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    public int getShortTime() {
        return minAudioTime;
    }

    public void setBottomTipText(String text) {
        bottomTip.setText(text);
    }

    public void setBottomTipTextColor(int color) {
        bottomTip.setTextColor(color);
    }

    public void setBottomTipTextSize(float size) {
        bottomTip.setTextSize(size);
    }

    public void configure(boolean showBottomTip, boolean playAfterRecord, boolean allowRerecord) {
        this.showBottomTip = showBottomTip;
        this.playAfterRecord = playAfterRecord;
        this.allowRerecord = allowRerecord;
        bottomTip.setVisibility(showBottomTip ? VISIBLE : GONE);
    }

    public void startRecording() {
        // Takes go to an audio folder under the app cache; mkdirs does nothing when the folder
        // already exists.
        File dir = new File(getContext().getCacheDir(), "audio");
        dir.mkdirs();
        // Clears the previous take so hasRecordedAudio is false until the new take is kept.
        recordingFilePath = null;
        recordingTime = 0;
        cancelled = false;
        AudioRecorderManager manager = AudioRecorderManager.getAudioRecorderManager();
        // The manager comes from a shared getter, so naming this view its listener routes the
        // recorder callbacks here; release clears it again.
        manager.setListener(this);
        manager.setAudioDir(dir.getAbsolutePath());
        manager.startRecording();
    }

    public void stopRecording() {
        AudioRecorderManager.getAudioRecorderManager().stopRecording();
    }

    /** Stops the take now, keeping what was recorded. */
    public void pauseRecording() {
        stopRecording();
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean hasRecordedAudio() {
        return recordingFilePath != null && new File(recordingFilePath).exists();
    }

    public String getRecordingFilePath() {
        return recordingFilePath;
    }

    public long getRecordingTime() {
        return recordingTime;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        // Releases any earlier player first so only one MediaPlayer is held. recordingFilePath
        // must point to a kept take; if setting the source or preparing throws, the listener gets
        // the play error.
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(recordingFilePath);
            // prepare is synchronous, so the file is ready before start.
            player.prepare();
            player.start();
            recordButton.setText("停止");
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the label changes here; the player is kept, which the tap handler reads
                    // as a played-through take.
                    recordButton.setText("播放");
                }
            });
        } catch (Exception e) {
            if (voiceListener != null) {
                voiceListener.onError("播放失败");
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Stops recording and playing. */
    public void stop() {
        // A running take is stopped through the manager; its result still arrives later through
        // onRecorderFinish.
        if (recording) {
            stopRecording();
        }
        if (player != null) {
            player.release();
            player = null;
            // The label then matches what the next tap does: the text used after a kept take if
            // one exists, otherwise the text shown before any take.
            recordButton.setText(hasRecordedAudio() ? "播放" : "录音");
        }
    }

    public void release() {
        stop();
        // Drops this view as the shared manager's listener so later recorder callbacks no longer
        // reach it.
        AudioRecorderManager.getAudioRecorderManager().setListener(null);
        voiceListener = null;
    }

    @Override
    public void onPermissions(boolean ok) {
        if (!ok && voiceListener != null) {
            voiceListener.onError("没有录音权限");
        }
    }

    @Override
    public void onRecorderStart(String path) {
        // Set on the calling thread before the post, so isRecording is already true while the
        // label change and onStart wait for the UI thread.
        recording = true;
        post(new Runnable() {
            @Override
            public void run() {
                recordButton.setText("停止");
                if (voiceListener != null) {
                    voiceListener.onStart();
                }
            }
        });
    }

    @Override
    public void onRecorderError(@Nullable String path) {
        // A failed take leaves the previous path and time as they were; only the label and the
        // error message change.
        recording = false;
        post(new Runnable() {
            @Override
            public void run() {
                recordButton.setText("录音");
                if (voiceListener != null) {
                    voiceListener.onError("录音失败");
                }
            }
        });
    }

    @Override
    public void onRecorderFinish(final String path, final long time) {
        recording = false;
        post(new Runnable() {
            @Override
            public void run() {
                // A cancelled take is dropped without a listener call, since onCancel was already
                // sent from onRecorderTime.
                if (cancelled) {
                    recordingFilePath = null;
                    recordingTime = 0;
                    recordButton.setText("录音");
                    return;
                }
                // time and minAudioTime are both milliseconds: with the default 1000, a 700 ms
                // take is dropped and onProgress gets 1000 / 1000 = 1; integer division turns a
                // minimum of 1500 into 1 as well.
                if (time < minAudioTime) {
                    recordingFilePath = null;
                    recordingTime = 0;
                    recordButton.setText("录音");
                    if (voiceListener != null) {
                        // The listener's onProgress hears a take that is too short, with the
                        // minimum in seconds.
                        voiceListener.onProgress(minAudioTime / 1000);
                    }
                    return;
                }
                // Only a take that passed both checks replaces the kept path and time.
                recordingFilePath = path;
                recordingTime = time;
                recordButton.setText("播放");
                if (voiceListener != null) {
                    voiceListener.onComplete(path, time);
                }
                // Playback starts only after the listener has seen onComplete.
                if (playAfterRecord) {
                    play();
                }
            }
        });
    }

    /**
     * The amplitude variant is ignored; only the elapsed-time variant drives the limits.
     */
    @Override
    public void onRecorderTime(long elapsedMillis, int amplitude) {
    }

    @Override
    public void onRecorderTime(final long elapsedMillis) {
        // Stored at once so getRecordingTime follows the running take before the posted check
        // runs.
        recordingTime = elapsedMillis;
        post(new Runnable() {
            @Override
            public void run() {
                if (voiceListener != null) {
                    // The listener is polled on every time tick; a true answer marks the take
                    // cancelled before stopping it, so the finish callback drops it.
                    if (voiceListener.isCancelled()) {
                        cancelled = true;
                        stopRecording();
                        voiceListener.onCancel();
                        return;
                    }
                }
                // With the default 60000 ms the take stops at the first tick at or past one
                // minute, and the finish callback then treats it like a stop by tap.
                if (elapsedMillis >= maxAudioTime) {
                    stopRecording();
                }
            }
        });
    }
}
