/*
 * Callback contract for a bitmap load: success delivers the bitmap, its ImageInfo, path and
 * optional url.
 */
package app.imageload.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.imageinfo.ImageInfo;

public interface BitmapLoadCallback {
    void onLoaded(@NonNull Bitmap bitmap, @NonNull ImageInfo info, @NonNull String path, @Nullable String url);
    void onFailed(@NonNull Exception e);
}
