package voicerecord;

/**
 * 录音监听
 */
public interface VoiceRecordListener {
    
    /**
     * time 录制时长
     * 录制中, 时间变更
     * @param time 时间毫秒
     */
    default void onTimeUpdate(long time) {}
    
    /**
     * volume 音量
     * 录制中, 音量变更
     * @param volume 音量
     */
    default void onVolumeChanged(int volume) { }
    
    /**
     * 变为预取消状态
     */
    default void onPreCancel() {}
    
    /**
     * 变为进行中状态
     */
    default void onUnPreCancel() {}
    
    /**
     * 取消录音
     */
    default void onCancel() {}
    
    /**
     * 录音结束
     */
    default void onStop() {}
}
