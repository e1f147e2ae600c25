/*
 * Reports a file result as freshly downloaded or served from cache, or an error with code and
 * cause.
 */
package app.download2;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileCallback {
    void onDownloaded(@NonNull File file);

    void onCached(@NonNull File file);

    void onError(int errorCode, String errorMsg, Throwable throwable);
}
