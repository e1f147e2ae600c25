/*
 * Formats times for display. getShowTime turns a millisecond timestamp into a relative label, and
 * formatTimeAll turns a duration into HH:mm:ss.
 */
package com.yy.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A time (milliseconds, as text) as the lists show it: 刚刚, N分钟前, N小时前, 昨天, or the date.
     */
    public static String getShowTime(String time) {
        long millis;
        try {
            // Text that is null or not a number gives an empty string.
            millis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return "";
        }
        // A time in the future gives a negative diff, which shows as 刚刚.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down, so a diff of 119999 ms shows as 1分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String getShowTime(long time) {
        return getShowTime(String.valueOf(time));
    }

    /**
     * A duration as HH:mm:ss; a negative one shows as 00:00:00.
     */
    public static String formatTimeAll(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        // Hours are not capped at 24. For example, 90061000 ms gives 90061 seconds, which shows as
        // 25:01:01.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
