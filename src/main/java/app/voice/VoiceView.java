/*
 * Callbacks a voice recording component uses to request permission, switch dialog states, report
 * the recorded file and its length, and show errors or toasts.
 */
package app.voice;

public interface VoiceView {


    boolean requestPermission();

    void showMoveUpCancel();

    void showReleaseCancel();

    void onRecordFinish(String filePath, long recordTime);

    void showRecordToShort();

    void showRecordingTip();

    void dismissDialog();

    void showError(String errorMsg);

    void resetVoiceLevel();

    boolean isRecording();

    void showToast(String toast);
}
