/*
 * Base listener for VoiceRecordHelper. onStart, onFinish and onError throw NullPointerException
 * unless a subclass overrides them, so a listener for a session that starts, finishes or fails
 * must override all three. The remaining callbacks forward to the interface's empty defaults, so
 * overriding them is optional.
 */
package voicerecord;

import app.chat.sendvoice.RecordError;

/**
 * 录音监听适配器
 */
public class VoiceRecordListenerAdapter implements VoiceRecordListener {
    
    /**
     * 开始录音
     * @param path 要写入的录音文件地址
     */
    public void onStart(String path) {
        // 需由子类覆盖
        throw new NullPointerException();
    }
    
    /**
     * @param path 录音文件地址
     * @param duration 录制时长
     */
    public void onFinish(String path, long duration) {
        // 需由子类覆盖
        throw new NullPointerException();
    }
    
    /**
     * Called by VoiceRecordHelper.handleError after the state has become ERROR and the dialog is
     * gone.
     */
    public void onError(String message, RecordError errorCode) {
        // 需由子类覆盖
        throw new NullPointerException();
    }
    
    /**
     * 取消录音
     */
    @Override
    public void onCancel() {
        VoiceRecordListener.super.onCancel();
    }
    
    /**
     * time 录制时长
     * 录制中, 时间变更
     * @param time 时间毫秒
     */
    @Override
    public void onTimeUpdate(long time) {
        VoiceRecordListener.super.onTimeUpdate(time);
    }
    
    /**
     * 录音结束
     */
    @Override
    public void onStop() {
        VoiceRecordListener.super.onStop();
    }
    
    @Override
    public void onVolumeChanged(int volume) {
        VoiceRecordListener.super.onVolumeChanged(volume);
    }
    
    /**
     * 变为进行中状态
     */
    @Override
    public void onUnPreCancel() {
        VoiceRecordListener.super.onUnPreCancel();
    }
    
    /**
     * 变为预取消状态
     */
    @Override
    public void onPreCancel() {
        VoiceRecordListener.super.onPreCancel();
    }
}
