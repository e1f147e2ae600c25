package com.yy.leopard.comutils.crashreport;

import android.util.Log;

/**
 * Reports a handled error (publish time, where, what); the crash report service is not part of
 * this build, so it goes to the log.
 */
public class CrashReportException extends Exception {
    public CrashReportException(String message) {
        super(message);
    }

    public static void report(String publishTime, String title, String message) {
        Log.e("CrashReport", title + " (" + publishTime + "): " + message, new CrashReportException(message));
    }
}
