/*
 * Installs itself as the process's default uncaught-exception handler and remembers the previous
 * default, so each crash is logged through MLog and then still reaches that handler with its usual
 * behaviour.
 */
package com.app.util;

import android.content.Context;

/**
 * Writes an uncaught exception to the log file before handing it to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void initCrashHandler(Context context) {
        this.context = context.getApplicationContext();
        // Must be read before the next line replaces it; after that the earlier handler can no
        // longer be got from Thread.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        MLog.e("crash", t.getName() + ": " + android.util.Log.getStackTraceString(e));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
