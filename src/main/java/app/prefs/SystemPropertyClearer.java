/*
 * Removes the named system property, ignoring any failure, and returns an empty string in every
 * case.
 */
package app.prefs;

public final class SystemPropertyClearer {
    public static String clearProperty(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable th) {
        }
        return "";
    }
}
