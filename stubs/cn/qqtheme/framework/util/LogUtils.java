// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// verbose logging tagged by the caller's class.
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    public static void verbose(Object object, String message) {
        Log.v(object == null ? "AndroidPicker" : object.getClass().getSimpleName(), message);
    }
}
