/*
 * Writes debug log lines that prefix each message with the configurable tag and separator, and
 * only while the static enabled flag is set.
 */
package app.util;

import android.util.Log;

public class PusherLog {

    public static String tag = "pusher";
    public static String separator = "-->";
    public static boolean enabled = true;


    public static void logDebug(String message) {
        if (enabled)
            Log.d("pusher" + "--------", tag + separator + message);
    }

}
