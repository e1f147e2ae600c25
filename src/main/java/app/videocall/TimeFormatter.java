/*
 * Turns a count of seconds into a zero-padded clock string; both named variants just delegate to
 * format.
 */
package app.videocall;

import java.util.Locale;

/**
 * Call lengths and countdowns as a clock: 75 seconds gives 01:15, an hour or more 01:01:15.
 */
public final class TimeFormatter {

    public static String format(long seconds) {
        long hours = seconds / 3600;
        // For 3675 seconds: hours 1, minutes 75 / 60 = 1, secs 15, giving 01:01:15.
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatSeconds(int seconds) {
        return format(seconds);
    }

    public static String formatTime(long seconds) {
        return format(seconds);
    }
}
