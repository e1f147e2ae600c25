/*
 * True for null or zero-length strings; whitespace still counts as content.
 */
package app.text;

/**
 * Null-safe string checks.
 */
public class StringChecker {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
