/*
 * Turns a press-and-hold button into a voice recorder with slide-up handling, driving a shared
 * AudioController and reporting progress to a VoiceRecordHelper. A long click checks the camera
 * and microphone permission, then starts recording with this button as listener. The recorder's
 * callbacks forward time, volume, start, finish and error events to the helper. Touch moves
 * compare the finger against its down position to switch the helper between pre-cancel and normal
 * states, and lifting the finger ends the recording. The helper is built lazily by setCallBack,
 * can be null at any time, and every use checks it first.
 */
package app.chat.sendvoice;

import voicerecord.VoiceRecordHelper;
import voicerecord.VoiceRecordListenerAdapter;

import app.audio.AudioController;
import app.audio.AudioRecorderManager;
import app.permission.PermissionHelper;
import app.permission.PermissionRequester;
import app.videocall.VideoCallManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.app.util.FileUtil;
import com.app.util.VirateUtil;
import com.umeng.commonsdk.statistics.common.MLog;

public final class RecordButton extends AppCompatButton implements AudioRecorderManager.RecorderListener {

    /**
     * Offsets of the latest touch from the down point, recomputed on every event and read again on
     * ACTION_UP.
     */
    public int deltaY;
    public int deltaX;
    public VoiceRecordListenerAdapter callBack;
    public float downX, downY;
    /**
     * Makes the slide-up vibration fire once per entry into the out-of-range zone; it is cleared
     * on the first vibrate and set again once the finger moves back.
     */
    public boolean canVibrate = true;

    public final VoiceRecordHelper getHelper() {
        return helper;
    }

    public final void setHelper(VoiceRecordHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onRecorderTime(long duration) {

    }

    /**
     * Each tick pushes the elapsed time and volume to the helper; once the helper reports the
     * maximum duration, recording stops here as if the user had released the button.
     */
    @Override
    public void onRecorderTime(long duration, int volume) {
        if (helper != null) {
            helper.notifyTimeUpdate(duration);
        }

        if (helper != null) {
            helper.updateVolume(volume);
        }

        if (helper != null && helper.isAtMaxDuration(duration)) {
            cancelRecording();
            clearFocus();
        }

    }

    @Override
    public void onPermissions(boolean granted) {
        MLog.d("kmorgan", "onPermissions : "+granted);
    }

    @Override
    public void onRecorderStart(String filePath) {
        if (helper != null) {
            Context cxt = this.getContext();
            ArgChecks.checkNotNull(cxt, "context");
            helper.showDialog(cxt);
        }

        if (helper != null) {
            helper.startRecording(filePath);
        }

    }


    /**
     * A recording the helper judges too short goes out as a TOO_SHORT error instead of a finished
     * clip, and the helper is stopped either way.
     */
    @Override
    public void onRecorderFinish(String filePath, long duration) {
        MLog.d("kmorgan", "onRecorderFinish : duration = "+duration);
        MLog.d("kmorgan", "onRecorderFinish : helper = "+(helper==null));

        VoiceRecordHelper voiceRecordHelper;
        if (helper != null) {
            if (helper.isTooShort(duration)) {
                voiceRecordHelper = helper;
                voiceRecordHelper.handleError("说话时间过短", RecordError.TOO_SHORT);
            } else if (helper != null) {
                helper.finishRecording(filePath, duration);
            }
        }

        this.resetHelperState();
    }

    @Override
    public void onRecorderError(String errorMsg) {
        if (helper != null) {
            helper.handleError(errorMsg, RecordError.OTHER);
        }

        this.resetHelperState();
    }


    public final void onRecordIdle() {
    }

    /**
     * Raw screen Y falls as the finger moves up, so a drag from y=500 to y=460 gives deltaY -40
     * and counts as out of range, while a downward drag never does.
     */
    public final boolean isOutOfRange(int deltaY) {
        return deltaY < -30;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        ArgChecks.checkParam(event, "event");
        int action = event.getAction();
        // Computed before the switch, so on ACTION_DOWN these still hold offsets from the previous
        // gesture until downX and downY are reset below.
        deltaY = (int) (event.getRawY() - downY);
        deltaX = (int) (event.getRawX() - downX);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                VoiceRecordHelper voiceRecordHelper = helper;
                if (voiceRecordHelper != null) {
                    voiceRecordHelper.setStatus(RecordState.DEFAULT);
                }
                downY = event.getRawY();
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Small jitter under 30 px on both axes leaves the current state unchanged; for
                // example dx 40 with dy -10 passes this check but is not out of range, so it
                // restores the normal state.
                if (Math.abs(deltaY) > 30 || Math.abs(deltaX) > 30) {
                    if (isOutOfRange(deltaY)) {
                        if (canVibrate) {
                            canVibrate = false;
                            VirateUtil.vibrate(getContext(), 100L);
                        }

                        voiceRecordHelper = helper;
                        if (voiceRecordHelper != null) {
                            voiceRecordHelper.preCancel();
                        }
                    } else {
                        canVibrate = true;
                        voiceRecordHelper = helper;
                        if (voiceRecordHelper != null) {
                            voiceRecordHelper.unPreCancel();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is treated the same as lifting the finger, so the recorder is
            // stopped and the label restored in both cases.
            case MotionEvent.ACTION_UP:
                setText("按住 说话");
                if (isOutOfRange(deltaY)) {
                    finishRecording();
                } else {
                    cancelRecording();
                }
        }

        // Passing the event to the superclass keeps the platform's long-press detection working,
        // which is what starts recording.
        return super.onTouchEvent(event);
    }

    /**
     * Frees the shared recorder and detaches the helper; passing null to setCallBack creates no
     * new helper, so the button stays without one afterwards.
     */
    public final void release() {
        AudioController.getAudioController().releaseRecorder();
        VoiceRecordHelper voiceRecordHelper = helper;
        if (voiceRecordHelper != null) {
            voiceRecordHelper.setListener(null);
        }

        helper = null;
        setCallBack(null);
    }


    public final void startRecorder() {
        AudioController.getAudioController().startRecording(FileUtil.getCachePath(), this);
    }

    /**
     * Stops the recorder unconditionally, unlike finishRecording, which checks isRecording first.
     */
    public final void cancelRecording() {
        AudioController.getAudioController().stopRecording();
        this.resetHelperState();
    }

    public final void resetHelperState() {
        VoiceRecordHelper voiceRecordHelper = helper;
        if (voiceRecordHelper != null) {
            voiceRecordHelper.stop();
        }

    }

    /**
     * Tells the helper first, then stops the recorder only if it is still running, so a second
     * call does nothing to the recorder.
     */
    public final void finishRecording() {
        VoiceRecordHelper voiceRecordHelper = helper;
        if (voiceRecordHelper != null) {
            voiceRecordHelper.cancelRecording();
        }

        AudioController audioController = AudioController.getAudioController();
        ArgChecks.checkNotNull(audioController, "CoreAudioManager.instance()");
        if (audioController.isRecording()) {
            AudioController.getAudioController().stopRecording();
        }
    }

    /**
     * Builds the helper only on the first non-null callback; later calls keep the existing helper
     * and a null argument changes nothing.
     */
    public final void setCallBack(VoiceRecordListenerAdapter callBack) {
        if (callBack != null && helper == null) {
            MLog.d("kmorgan", "set callBack VoiceRecordHelper初始化");
            helper = new VoiceRecordHelper(callBack);
        }
    }

    public final VoiceRecordListenerAdapter getCallBack() {
        return callBack;
    }

    /**
     * Nullable until setCallBack supplies a callback, and cleared again by release.
     */
    public VoiceRecordHelper helper;

    public RecordButton(Context context, AttributeSet attrs, int defSytle) {
        super(context, attrs, defSytle);
        ArgChecks.checkParam(context, "context");
        setBackgroundResource(R.drawable.shape_voice_button_bg);
        setText("按住 说话");

        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View it) {
                Context context = RecordButton.this.getContext();

                VirateUtil.vibrate(context, 100L);
                setText("松开发送");

                if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return true;
                // Without the microphone permission no recording starts on this press; the user
                // has to long-press again after granting it.
                if(PermissionRequester.getInstance().hasPermissions("android.permission.RECORD_AUDIO")) {
                    startRecorder();
                } else {
                    PermissionHelper.getInstance().requestMicrophone(null, true);
                }

                return true;
            }
        });
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces the style with 0; the one-argument
     * constructor passes 6, clearing both, and the two-argument one passes 4, keeping attrs.
     */
    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RecordButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

}
