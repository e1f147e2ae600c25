/*
 * Callback that receives a load's progress as a float percentage.
 */
package app.imageload.callback;

public interface ProgressCallback {
    void onProgress(float percent);
}
