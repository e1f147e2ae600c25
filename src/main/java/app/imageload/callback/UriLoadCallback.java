/*
 * Uri load callback reporting origin width, height, rotation and frame number, or a failure.
 */
package app.imageload.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface UriLoadCallback {
    void onReady(@NonNull Uri uri, int originWidth, int originHeight, int rotate, int frameNo);
    void onFailed(@NonNull Throwable throwable);
}
