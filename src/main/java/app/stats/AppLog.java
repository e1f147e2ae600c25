/*
 * Routes debug and info lines to an installed IMLog when one is set. Otherwise it falls back to
 * Android's Log, but only while debugEnabled is true.
 */
package app.stats;

import android.util.Log;

import com.app.util.IMLog;

/**
 * 日志工具
 */
public class AppLog {
    public static boolean debugEnabled = true;
    public static IMLog logger;

    /**
     * 设置日志实现
     *
     * @param log
     */
    public static void setLogger(IMLog log) {
        logger = log;
        // The copied flag gates only the android.util.Log fallback. Once a logger is set, every
        // message goes to it whatever the flag says.
        debugEnabled = log.isDebug();
    }

    public static void debug(String tag, String msg) {
        if (null != logger) {
            logger.logD(tag, msg);
        } else {
            // Before any logger is installed, this starts out true, so fallback output is printed.
            if (debugEnabled) {
                Log.d(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (null != logger) {
            logger.logI(tag, msg);
        } else {
            if (debugEnabled) {
                Log.i(tag, msg);
            }
        }
    }

}
