/*
 * Hold-to-talk recording over the shared AudioRecorderManager. onTouchEvent starts a take on press
 * through startRecord, which first asks the VoiceRecordListener whether it may record and whether
 * permission is still needed, and stops the take on release or cancel. The manager calls back
 * here: recording is set on the spot, while label changes and listener events are posted to the UI
 * thread. onRecorderTime enforces the maximum, and onRecorderFinish sorts the take into too short
 * or finished before the end events.
 */
package com.bravatro.kiwi.view.voice2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.audio.AudioRecorderManager;

/**
 * Hold-to-talk button: pressing starts a recording in the folder given to initRecorder, letting go
 * ends it; a take shorter than the minimum is refused, one reaching the maximum ends by itself.
 */
public class VoiceView extends AppCompatTextView implements AudioRecorderManager.RecorderListener {
    /**
     * What the button reports to its page: whether it may record, the state changes, the elapsed
     * time and the finished take.
     */
    public interface VoiceRecordListener {
        /**
         * Returning false makes a press do nothing.
         */
        boolean canRecord();

        /**
         * Returning true also makes the press do nothing; startRecord goes on only when this is
         * false.
         */
        boolean requestPermission();

        void onRecording();

        void onNormal();

        void onError(String msg);

        void onMessage(String msg);

        /**
         * Gets the elapsed milliseconds on every recorder tick.
         */
        default void onProgress(long recordTime) {
        }

        void onRecordFinished(String fileUrl, long recordTime);

        void onTooShort();

        /** recording began */
        default void onVoiceStart() {
        }

        /** the user let go: recording is being stopped */
        default void onVoiceStop() {
        }

        /** the recording is over (finished or too short) */
        default void onVoiceEnd() {
        }
    }

    public VoiceRecordListener voiceListener;
    public String recordDir;
    /** Limits in seconds. */
    public int minDuration;
    /**
     * maxDuration defaults to 60 s. minDuration defaults to 0, so no take counts as too short
     * until initRecorder sets it.
     */
    public int maxDuration = 60;
    /**
     * True only between the manager's start callback and its finish or error callback.
     */
    public boolean recording;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("按住 说话");
    }

    public void setVoiceListener(VoiceRecordListener listener) {
        this.voiceListener = listener;
    }

    public void initRecorder(String recordDir, int minDuration, int maxDuration) {
        this.recordDir = recordDir;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true: the view must consume ACTION_DOWN to receive the matching UP
        // or CANCEL.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture, such as a parent taking over the touch, ends the take just like
            // lifting the finger.
            case MotionEvent.ACTION_CANCEL:
                // Only a running take is stopped, so a release after a refused press sends no
                // onVoiceStop.
                if (recording) {
                    if (voiceListener != null) {
                        voiceListener.onVoiceStop();
                    }
                    AudioRecorderManager.getAudioRecorderManager().stopRecording();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        // Without a listener or a folder from initRecorder the press is ignored; the listener's
        // two checks run only when both are present.
        if (voiceListener == null || recordDir == null || !voiceListener.canRecord() || voiceListener.requestPermission()) {
            return;
        }
        AudioRecorderManager manager = AudioRecorderManager.getAudioRecorderManager();
        // Claims the shared manager's callbacks for this view before the take begins.
        manager.setListener(this);
        manager.setAudioDir(recordDir);
        manager.startRecording();
    }

    public void release() {
        // A running take is stopped before the listener is cleared; its finish callback then finds
        // no listener and only resets the label.
        if (recording) {
            AudioRecorderManager.getAudioRecorderManager().stopRecording();
        }
        AudioRecorderManager.getAudioRecorderManager().setListener(null);
        voiceListener = null;
    }

    @Override
    public void onPermissions(boolean ok) {
        if (!ok && voiceListener != null) {
            voiceListener.onMessage("没有录音权限");
        }
    }

    @Override
    public void onRecorderStart(String path) {
        recording = true;
        post(new Runnable() {
            @Override
            public void run() {
                setText("松开 结束");
                if (voiceListener != null) {
                    voiceListener.onVoiceStart();
                    voiceListener.onRecording();
                }
            }
        });
    }

    @Override
    public void onRecorderError(@Nullable final String path) {
        recording = false;
        post(new Runnable() {
            @Override
            public void run() {
                setText("按住 说话");
                if (voiceListener != null) {
                    // The listener's onError gets the path the recorder reported, which may be
                    // null, as its message.
                    voiceListener.onError(path);
                    voiceListener.onNormal();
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
                setText("按住 说话");
                if (voiceListener == null) {
                    return;
                }
                // minDuration is in seconds and time in milliseconds: with minDuration 2, a 1500
                // ms take goes to onTooShort and a 2000 ms one to onRecordFinished.
                if (time < minDuration * 1000L) {
                    voiceListener.onTooShort();
                } else {
                    voiceListener.onRecordFinished(path, time);
                }
                // Both outcomes end with onVoiceEnd and then onNormal; with no listener only the
                // label is reset.
                voiceListener.onVoiceEnd();
                voiceListener.onNormal();
            }
        });
    }

    @Override
    public void onRecorderTime(long elapsedMillis, int amplitude) {
    }

    @Override
    public void onRecorderTime(final long elapsedMillis) {
        post(new Runnable() {
            @Override
            public void run() {
                if (voiceListener != null) {
                    voiceListener.onProgress(elapsedMillis);
                }
                // With maxDuration 60 the take stops at the first tick of 60000 ms or more; the
                // recording check skips ticks that arrive after the finish callback.
                if (recording && elapsedMillis >= maxDuration * 1000L) {
                    AudioRecorderManager.getAudioRecorderManager().stopRecording();
                }
            }
        });
    }
}
