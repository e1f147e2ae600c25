// Stand-in for the Umeng analytics SDK's logger (com.umeng.commonsdk, never rebuilt here).
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
