package com.app.util;

/**
 * A logger the app's modules log through (app.stats.AppLog.setLogger(MLog)).
 */
public interface IMLog {
    boolean isDebug();

    void logD(String tag, String buffer);

    void logE(String tag, String buffer);

    void logI(String tag, String buffer);

    void logR(String tag, String buffer);

    void logW(String tag, String buffer);
}
