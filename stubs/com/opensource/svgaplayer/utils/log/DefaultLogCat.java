// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by Maven Central): writes the
// player's log lines to logcat.
package com.opensource.svgaplayer.utils.log;

import android.util.Log;

public class DefaultLogCat implements ILogger {
    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
