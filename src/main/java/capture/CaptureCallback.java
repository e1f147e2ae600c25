package capture;

import android.graphics.Bitmap;

/**
 * Results of a camera capture: the preview bitmap, the saved photo's path, or the failure.
 */
public interface CaptureCallback {

    void onBitmap(Bitmap bitmap);

    void onSaved(String path);

    void onError(Exception error);
}
