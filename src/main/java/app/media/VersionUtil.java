/*
 * Reports whether the device runs Android 10 (API 29, Q) or newer.
 */
package app.media;

import android.os.Build;

public class VersionUtil {
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
