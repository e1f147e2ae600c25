/*
 * Receives a download's lifecycle events, from start through progress to pause or finish.
 */
package app.download2;

public interface DownloadListener2 {
    void onStart();

    void onProgress(float percent);

    void onLengthKnown(long length);

    void onBytesRead(long read);

    void onPause();

    void onFinish();
}
