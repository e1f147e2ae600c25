/*
 * Looks up a value through SystemPropertyClearer and falls back to reading a file named after the
 * key inside the ".SystemConfig" directory.
 */
package app.prefs;

import app.text.StringChecker;

import java.io.File;

public final class SystemConfigReader {
    public static String getValue(String value) {
        String result = "";
        try {
            result = SystemPropertyClearer.clearProperty(value);
        } catch (Throwable th) {
        }
        // clearProperty as shown returns an empty string, so the file read supplies the result.
        if (StringChecker.isEmpty(result)) {
            result = SystemConfigFileReader.read(".SystemConfig" + File.separator + value);
        }
        return result;
    }
}
