package app.errors;

/**
 * Keeps a second failure (e.g. from close) on the first one.
 */
public final class SuppressionHelper {

    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        if (cause != suppressed) {
            cause.addSuppressed(suppressed);
        }
    }
}
