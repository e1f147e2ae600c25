/*
 * Callback with a single no-argument method, signalling that some work has finished.
 */
package app.picture.callback;

public interface FinishCallback {
    void onFinish();
}
