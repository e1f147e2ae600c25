/*
 * Drives one voice-recording session as a small state machine. Each transition goes through
 * setStatus, which records the state and forwards it to the open RecordDialog, and on ERROR, STOP
 * or CANCEL closes and forgets that dialog. The transition methods notify the listener only after
 * the dialog has been updated. showDialog should come first, because status, time and volume
 * updates reach a dialog only while this helper holds one.
 */
package voicerecord;

import android.content.Context;

import app.chat.sendvoice.RecordError;
import app.chat.sendvoice.RecordState;

import com.app.util.MLog;

import utils.ObjectUtils;

/**
 *发送语音录制的助手
 */
public final class VoiceRecordHelper {
    
    public final String tag = "VoiceRecordHelper";
    
    /**
     * 最短录制时长 ms
     */
    public int minDuration = 1000;
    
    /**
     * 最长录制时长 ms
     */
    public int maxDuration = 60000;
    
    /**
     * 当前录制状态
     */
    public RecordState currentStatus = RecordState.DEFAULT;
    
    /**
     * Null until showDialog runs and null again after any terminal state.
     */
    public RecordDialog dialog;
    
    public VoiceRecordListenerAdapter listener;
    
    public VoiceRecordHelper(VoiceRecordListenerAdapter listener) {
        this.listener = listener;
    }
    
    public void log(String msg) {
        MLog.i(tag, msg);
    }
    
    public void showDialog(Context context) {
        log("尝试显示，语音录制效果");
        dialog = new RecordDialog(context, this);
        dialog.show();
    }
    
    public final int getMaxDuration() {
        return maxDuration;
    }
    /**
     * 录音开始
     */
    public void startRecording(String path) {
        log("onStartRecord 录制开始了");
        // A null or empty path returns before any state change or listener call.
        if (path ==null || path.length() == 0) {
            log("onStartRecord 录制开始了,但是 audioFilePath 不存在");
            return;
        }
        setStatus(RecordState.START);
        // The base adapter's onStart throws, so the listener must override it.
        if (listener != null) {
            listener.onStart(path);
        }
    }
    
    /**
     * 修改为停止状态
     */
    public final void stop() {
        setStatus(RecordState.STOP);
        if (listener != null) {
            listener.onStop();
        }
    }
    
    /**
     * 设置状态
     * @param status 目标状态
     */
    public final void setStatus(RecordState status) {
        currentStatus = status;
        // status.name() makes a null status throw here, before the dialog is touched.
        MLog.d("voicedebug", "onChangeStatus = " + status.name());
    
        if (dialog != null) {
            dialog.updateStatus(status);
        }

        // Terminal states close and drop the dialog; every other state keeps it open.
        if (status == RecordState.ERROR || status == RecordState.STOP || status == RecordState.CANCEL) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
        
    }
    
    public final boolean isNearLimit(long time) {
        // With maxDuration 60000, a time of 49999 leaves 10001 and gives false, while 50000 leaves
        // 10000 and gives true; times past the maximum also give true.
        return (maxDuration - time <= 10 * 1000);
    }
    
    /**
     * 更新录制时间
     * @param time 录制时长
     */
    public void notifyTimeUpdate(long time) {
        if (listener != null) {
            listener.onTimeUpdate(time);
        }
        if (dialog != null) {
            dialog.updateTime(time);
        }
    }
    
    /**
     * @param path 录音文件地址
     * @param duration 录制时长
     */
    public final void finishRecording(String path, long duration) {
        // ----------- 录制 异常 -----------
        boolean isError = currentStatus == RecordState.CANCEL || (path == null || path.length() == 0);
        // A CANCEL status or an empty path ends here without onFinish, so a finish that follows
        // cancelRecording is dropped; the status is not changed.
        if (isError) {
            log("onFinishRecord 语音录制结束了 , 原因是" + (currentStatus == RecordState.CANCEL ? "用户取消了" : (path == null || path.length() == 0) ? "path 不存在" : "意料之外的参数") + " path = " + path);
            return;
        }

        // ----------- 录制 成功 -----------
        log("onFinishRecord 语音录制结束了，发送 path = " + path + " / duration = " + duration + " ");
        if (listener != null) {
            listener.onFinish(path, duration);
        } else {
            log("onFinishRecord 语音录制结束了，但是listener为空");
        }
    }
    
    /**
     * 变为预取消状态
     */
    public void preCancel() {
        // A repeated call in the same state is ignored, so the listener gets one callback per
        // transition.
        if (RecordState.PRE_CANCEL == currentStatus) return;
        setStatus(RecordState.PRE_CANCEL);
        if (listener != null) {
            listener.onPreCancel();
        }
    }
    
    /**
     * 变为进行中状态
     */
    public void unPreCancel() {
        if (RecordState.UN_PRE_CANCEL == currentStatus) return;
        setStatus(RecordState.UN_PRE_CANCEL);
        if (listener != null) {
            listener.onUnPreCancel();
        }
    }
    
    /**
     * 取消录音
     */
    public void cancelRecording() {
        setStatus(RecordState.CANCEL);
        if (listener != null) {
            listener.onCancel();
        }
    }
    
    /**
     * 此次录制是否短于最短录制时长
     * @param duration 录制时长
     */
    public final boolean isTooShort(long duration) {
        // With minDuration 1000, a duration of 999 is too short and 1000 is not.
        return duration < minDuration;
    }
    
    /**
     * 是否已达到最大录制时长
     * @param duration 当前录制时长
     * @return 达到最大录制时长则返回true，否则返回false
     */
    public final boolean isAtMaxDuration(long duration) {
        return duration >= maxDuration;
    }
    
    /**
     * @param message 错误提示信息
     * @param errorCode 错误码
     */
    public void handleError(String message, RecordError errorCode) {
        // errorCode.name() needs a non-null code; an empty message is logged and then ignored,
        // with no state change.
        log("onErrorRecord 录制Error了 message = " + (message == null ? null : message) + " / errorCode = " + errorCode.name() + ' ');
        if (ObjectUtils.isEmpty(message)) {
            return;
        }
    
        // The error is shown before setStatus(ERROR), which dismisses the dialog and clears the
        // reference.
        if (dialog != null) {
            dialog.showError(message, errorCode);
        }
        setStatus(RecordState.ERROR);
        if (listener != null) {
            listener.onError(message, errorCode);
        }
    }
    
    /**
     * 录制中, 音量变更
     * @param volume 音量
     */
    public void updateVolume(int volume) {
        if (listener != null) {
            listener.onVolumeChanged(volume);
        }
        if (dialog != null) {
            dialog.updateVolume(volume);
        }
    }

    
    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public void setListener(VoiceRecordListenerAdapter listener) {
        this.listener = listener;
    }
}
