/*
 * Callbacks for a cancellable caching task: start, percent progress, completion with file path and
 * duration, error and cancel.
 */
package app.audio.player;

public interface AudioCacheListener {

    void onStart();

    boolean isCancelled();

    void onError(String msg);

    void onComplete(String filePath,long duration);

    void onProgress(int percent);

    void onCancel();
}
