/*
 * Groups static notification helpers, each taking a RecorderListener with a start path, an elapsed
 * time and amplitude, an error path or a permission result.
 */
package app.audio;

public final class RecorderCallbacks {

    public static void notifyStart(AudioRecorderManager.RecorderListener listener, String outputPath) {
    }

    public static void notifyTime(AudioRecorderManager.RecorderListener listener, long elapsed, int amplitude) {
    }

    public static void notifyError(AudioRecorderManager.RecorderListener listener, String outputPath) {
    }

    public static void notifyPermissions(AudioRecorderManager.RecorderListener listener, boolean granted) {
    }
}
