/*
 * Runs a screen for recording a short audio tag. After creation the presenter loads options, and
 * getOptionSuccess shows the prompt text and applies the minimum and maximum durations to the
 * recorder. The recorder reports through voiceListener: start, cancel and onProgress clear
 * audioPath and audioDuration, while completion stores both and hands them to the presenter's
 * uploadAudio. The presenter is created lazily in getPresenter, and onAfterCreate dereferences it
 * without a null check, so getPresenter must have run before it.
 */
package c.m.subinfo.audiotag;

import audiotagmvp.AudioTagView;
import audiotagmvp.DialogManager;

import app.base.BaseController;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.audio.player.AudioCacheListener;
import app.videocall.VideoCallManager;

import c.m.editinfo.R;

import com.app.activity.BaseWidget;
import com.bravatro.kiwi.view.VoiceRecordView;

import listener.NormalClickListener;

public class CMMAudioTagWidget extends BaseWidget implements AudioTagView {

    public VoiceRecordView voiceRecordView;
    public TextView contentView;
    public TextView changeButton;

    public DialogManager presenter;
    /**
     * Holds the last completed recording; it is reset to an empty string and 0 whenever a
     * recording starts, is cancelled or is rejected in onProgress.
     */
    public String audioPath;
    public long audioDuration;

    public CMMAudioTagWidget(Context context) {
        super(context);
    }

    public CMMAudioTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMAudioTagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void closeWidget() {
        finish();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
        contentView = (TextView) findViewById(R.id.tv_content);
        changeButton = (TextView) findViewById(R.id.tv_change);
    }


    @Override
    public void addViewAction() {
        changeButton.setOnClickListener(changeClickListener);
        voiceRecordView.setVoiceListener(voiceListener);
    }


    @Override
    public void getOptionSuccess() {
        String voicePrompt = presenter.getTagText();
        contentView.setText(voicePrompt);
        if (null == presenter.getAudioOption()) {
            return;
        }
        // Option durations are scaled by 1000 before reaching the recorder, so a min_duration of 3
        // becomes 3000. A zero or negative value skips the call and leaves whatever limit the
        // recorder already has.
        if (presenter.getAudioOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getAudioOption().getMin_duration() * 1000);
        }
        if (presenter.getAudioOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getAudioOption().getMax_duration() * 1000);
        }
    }

    @Override
    public void finishWithTip(String tip) {
        // The no-argument Handler binds to the calling thread's looper and shows the tip 300 ms
        // later. By then finish() below has already run, so the toast appears after the widget has
        // closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(tip);
            }
        }, 300);
        finish();
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new DialogManager(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Relies on presenter already being set by getPresenter; a null presenter here would
        // throw.
        presenter.loadOptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released only if onCreateContent found the view, so the destroy path
        // works even when the layout never loaded.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the widget without submitting anything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public NormalClickListener changeClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Re-runs getOptionSuccess, which only re-reads the presenter's tag text and options;
            // loadOptions is not called again.
            if (v.getId() == R.id.tv_change) {
                getOptionSuccess();
            }
        }
    };

    public AudioCacheListener voiceListener = new AudioCacheListener() {
        @Override
        public void onStart() {
            // Clears any earlier result so a new recording never inherits an old path.
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public boolean isCancelled() {
            // Recording is cancelled when the camera check reports the device in use by another call.
            return VideoCallManager.getInstance().checkCameraUsedWithTip();
        }

        @Override
        public void onComplete(String filePath, long duration) {
            audioPath = filePath;
            audioDuration = duration;
            // Uploads as soon as recording completes; no separate confirm step exists in this
            // widget.
            presenter.uploadAudio(audioPath, audioDuration);
        }

        @Override
        public void onCancel() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onProgress(int progress) {
            // Shows the too-short message with progress as the format argument and discards the
            // recording data.
            showToast(getContext().getString(R.string.audio_tag_too_short, progress));
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onError(String errorMessage) {

        }
    };

}
