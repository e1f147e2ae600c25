// Stand-in for the Xiaomi push SDK (never rebuilt here): the log sink the app can hand it.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
