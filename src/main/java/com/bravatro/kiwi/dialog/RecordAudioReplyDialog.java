/*
 * Records a spoken quick reply inside a bottom dialog, asks the user for a remark, and publishes
 * the result through the presenter. The recording callback stores the file path and duration in
 * shared fields. Finishing a recording opens the remark dialog, and submitting a remark hands
 * those same fields to publishReply. Duration limits arrive with the loaded reply list in
 * onQuickReplyLoaded and are pushed into the record view, while minDuration is kept for the check
 * in showRemarkDialog. Publish and network results come back through the QuickReplyView callbacks.
 */
package com.bravatro.kiwi.dialog;

import iview.QuickReplyView;

import app.videocall.VideoCallManager;

import app.base.BaseController;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AudioCacheListener;

import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.VoiceRecordView;

import presenters.PageNavigator;

import adapters.AudioReplyAdapter;

public class RecordAudioReplyDialog extends BaseDialog implements QuickReplyView {

    public RecyclerView recyclerView;
    public VoiceRecordView voiceRecordView;
    public ImageView dismissButton;
    public PageNavigator presenter;

    /**
     * Called only from onPublishError, and may be null, which that call site checks.
     */
    public CompleteListener listener;
    /**
     * Path and duration of the latest usable recording. They are cleared to empty and zero on
     * cancel, and read together by hasValidRecording and the remark submit.
     */
    public String recordFilePath;
    public long recordDuration;

    public QuickReplyRemarkDialog remarkDialog;
    public AudioReplyAdapter adapter;
    /**
     * Raw min_duration from the last loaded reply list. It is zero until onQuickReplyLoaded runs,
     * so before then every duration passes the minimum check in showRemarkDialog.
     */
    public long minDuration;

    public RecordAudioReplyDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_record_audio_replies);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Neither back nor an outside touch closes the dialog, so closing goes through the dismiss
        // button and dismiss(), which stops the recorder.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);

        dismissButton = (ImageView) findViewById(R.id.iv_dismiss);
        dismissButton.setOnClickListener(clickListener);
        voiceRecordView.setVoiceListener(recordCallback);
        findViewById(R.id.tv_record_tip).setOnClickListener(clickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AudioReplyAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        presenter.loadReplies();
        voiceRecordView.setBottomTipText("点击开始朗读或者自由说一句让男用户心动的话");
        voiceRecordView.setBottomTipTextColor(Color.parseColor("#999999"));
        voiceRecordView.setBottomTipTextSize(12);
        voiceRecordView.configure(true, false, true);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_dismiss) {
                dismiss();
            } else if (v.getId() == R.id.tv_record_tip) {
                // Tapping the record tip reloads the reply list rather than starting a recording.
                presenter.loadReplies();
            }

        }
    };

    public QuickReplyRemarkDialog.RemarkSubmitListener remarkCallback = new QuickReplyRemarkDialog.RemarkSubmitListener() {
        @Override
        public void onSubmit(String remark, ChatMsgDM vcTwoMsg, QuickReply quickReply) {
            // Only the remark is taken from the form; the message and quick reply arguments are
            // ignored, and the stored path and duration are published with the remark.
            presenter.publishReply(remark, recordFilePath, recordDuration);
        }
    };

    /**
     * 录音回调
     */
    public AudioCacheListener recordCallback = new AudioCacheListener() {
        @Override
        public void onError(String error) {

        }

        @Override
        public void onStart() {
            // Zeroing the duration at start keeps a stale value from satisfying the first check in
            // hasValidRecording.
            recordDuration = 0;
        }

        // Recording counts as cancelled whenever the video call manager is busy.
        @Override
        public boolean isCancelled() {
            return VideoCallManager.getInstance().isBusy();

        }

        @Override
        public void onComplete(String filePath, long duration) {
            recordFilePath = filePath;
            recordDuration = duration;
            showRemarkDialog();
        }

        @Override
        public void onProgress(int time) {
            // Shows a toast built from the reported time and zeroes the duration, so the
            // stored-recording check in hasValidRecording fails until a new duration is stored.
            showToast("请录制" + time + "秒以上的语音");
            recordDuration = 0;
        }

        @Override
        public void onCancel() {
            recordFilePath = "";
            recordDuration = 0;
        }
    };

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new PageNavigator(this);
        }
        return presenter;
    }

    @Override
    public synchronized void show() {
        super.show();
    }

    @Override
    public synchronized void dismiss() {
        // Any active recording is stopped before the window closes.
        if (voiceRecordView != null) {
            voiceRecordView.stop();
        }
        super.dismiss();
    }


    /**
     * Settles the stored path and duration from the record view, then opens the remark dialog if
     * hasValidRecording agrees. Durations are the view's time divided by 1000 with integer
     * division, so 5400 becomes 5, and they are compared against minDuration / 1000. A recording
     * stopped here that falls short returns without opening anything.
     */
    public void showRemarkDialog() {
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.stopRecording();
                recordDuration = voiceRecordView.getRecordingTime() / 1000L;
                if (recordDuration < minDuration / 1000L) {
                    return;
                }
            }
            // A too-short result with a stored path is discarded. Otherwise path and duration are
            // re-read from the view, overwriting what onComplete stored.
            if (recordDuration < minDuration / 1000L && !TextUtils.isEmpty(recordFilePath)) {
                recordDuration = 0;
                recordFilePath = "";
            } else {
                recordFilePath = voiceRecordView.getRecordingFilePath();
                recordDuration = voiceRecordView.getRecordingTime() / 1000L;
            }
        }

        if (hasValidRecording()) {
            // A new remark dialog is built on every call, with hint and length limits taken from
            // the presenter's reply config.
            remarkDialog = new QuickReplyRemarkDialog(getContext(), remarkCallback);
            remarkDialog.setHintAndLimits(presenter.getReplyConfig().getRemark_tip(),
                    presenter.getReplyConfig().getMax_length(), presenter.getReplyConfig().getMin_length());
            remarkDialog.show();
        }
    }

    /**
     * 是否存在录音
     */
    public final boolean hasValidRecording() {
        // 检查是否有已保存的完整录音
        if (!TextUtils.isEmpty(recordFilePath) && recordDuration != 0) {
            return true;
        }

        // 检查是否正在录音或已有录音
        if (voiceRecordView != null) {
            VoiceRecordView recordView = voiceRecordView;
            // This also returns true while recording, or when the view still holds recorded audio,
            // even if the stored path or duration is empty.
            if (recordView.isRecording() || recordView.hasRecordedAudio()) {
                return true;
            }
        }

        return false;
    }

    public void onDestroy() {
        if (voiceRecordView != null) {
            // Releases the record view's resources, whereas dismiss() only stops it.
            voiceRecordView.release();
        }
    }

    @Override
    public void onQuickReplyLoaded(QuickReplyListP p) {
        // min_duration is kept as received for showRemarkDialog, while the view gets both limits
        // multiplied by 1000, so a min_duration of 3 becomes 3000.
        minDuration = p.getMin_duration();
        voiceRecordView.setMaxAudioTime(p.getMax_duration() * 1000);
        voiceRecordView.setMinAudioTime((int) (p.getMin_duration() * 1000L));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPublishError(String alertMessage) {
        showToast(alertMessage);
        if (listener != null) {
            listener.onFinished();
        }
        // remarkDialog is dereferenced without a check, so this path expects showRemarkDialog to
        // have created it.
        remarkDialog.dismiss();
        dismiss();
    }

    @Override
    public void onNetworkError() {
        // The toast is posted through the record view 200 ms later, which also runs it on the UI
        // thread.
        voiceRecordView.postDelayed(() -> showPublishError(), 200L);
    }

    private void showPublishError() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    /**
     * Invoked only from onPublishError, after the error alert is shown.
     */
    public interface CompleteListener {
        void onFinished();
    }
}
