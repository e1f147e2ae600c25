package recorder;

/**
 * Events of a voice message recording: whether it may start (and the permission ask), start,
 * progress, pause/resume, stop or cancel, a finished file with its length, a too-short take, an
 * error and a tip to show.
 */
public interface RecordCallback {

    boolean canRecord();

    boolean requestPermission();

    void onRecordStart();

    void onRecordProgress(long millis);

    void onRecordPause();

    void onRecordResume();

    void onRecordStop();

    void onRecordCancel();

    void onRecordFinish(String path, long length);

    void onRecordTooShort();

    void onRecordError(String message);

    void onRecordTip(String message);
}
