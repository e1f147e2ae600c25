package svga;

/**
 * The default bodies of SvgaCallback's events, for callers that hand an event on to its default:
 * onStep hands the progress on to onProgress (and so to onFrame), the others do nothing.
 */
public class SvgaCallbackDefaults {

    public static void onStart(SvgaCallback callback) {
    }

    public static void onPause(SvgaCallback callback) {
    }

    public static void onFinished(SvgaCallback callback) {
    }

    public static void onRepeat(SvgaCallback callback) {
    }

    public static void onStep(SvgaCallback callback, int frame, double percentage) {
        callback.onProgress(frame, percentage);
    }
}
