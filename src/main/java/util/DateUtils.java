package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for keys that change over time (e.g. a tip shown once a month).
 */
public class DateUtils {

    /**
     * The current year and month, e.g. "202612".
     */
    public static String getCurrentYearMonth() {
        return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
    }
}
