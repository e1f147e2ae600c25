package record;

/**
 * Steps of a hold-to-talk audio recording as a chat page hears them.
 */
public interface AudioRecordCallbacks {

    void onStartRecord();

    /** the finger moved out: releasing now cancels the recording */
    void onCancelSend();

    /** the finger was lifted */
    void onRecordRelease();

    void onRecordPrepare();

    /** time recorded so far, in milliseconds */
    default void onRecordTime(long time) {
    }

    void onRecordReady();

    void onCancelRecord();

    void onFinishRecord(String wavFilePath, long audioLen);

    /** true when a permission request was started instead of recording */
    boolean requestPermission();

    /** false while recording is not allowed (e.g. during a call) */
    boolean canRecord();

    void onRecordError(String err);

    void showTip(String err);
}
