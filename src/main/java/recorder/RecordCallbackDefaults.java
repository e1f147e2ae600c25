package recorder;

/**
 * The default bodies of RecordCallback's events, for callers that hand an event on to its
 * default: each does nothing.
 */
public class RecordCallbackDefaults {

    public static void onRecordProgress(RecordCallback callback, long millis) {
    }
}
