// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by Maven Central): where the
// player's log lines go.
package com.opensource.svgaplayer.utils.log;

public interface ILogger {
    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable error);
}
