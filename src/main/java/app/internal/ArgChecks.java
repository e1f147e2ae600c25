package app.internal;

/**
 * Null-safe checks used by the data classes' equals.
 */
public final class ArgChecks {

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
