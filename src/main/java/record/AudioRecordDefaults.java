package record;

/**
 * The default bodies of AudioRecordCallbacks, for implementers that hand an event on to them.
 */
public final class AudioRecordDefaults {

    private AudioRecordDefaults() {
    }

    public static void onRecordTime(AudioRecordCallbacks callbacks, long time) {
    }
}
