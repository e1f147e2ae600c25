package voicerecord;

/**
 * Steps of a hold-to-talk recording as the chat page hears them.
 */
public interface VoiceRecordCallback {

    void onRecordStart();

    void onRecordFinish(String path, long duration);

    void onRecordCancel();

    void onRecordError(String error);

    void onRecordRelease();

    void onRecordTip(String message);

    void onTooShort();

    void onMoveIn();

    void onMoveOut();

    /** False while recording is not allowed (e.g. during a call). */
    boolean canRecord();

    /** True when a permission request was started instead of recording. */
    boolean requestPermission();
}
