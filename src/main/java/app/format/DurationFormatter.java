package app.format;

import java.util.Locale;

/**
 * Audio lengths as shown on the voice buttons.
 */
public final class DurationFormatter {

    /**
     * Seconds as the voice label: 15 gives 15", 75 gives 1'15".
     */
    public static String format(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        return (seconds / 60) + "'" + (seconds % 60) + "\"";
    }

    /**
     * Seconds as a clock: 75 gives 01:15.
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
