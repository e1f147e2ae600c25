/*
 * Logging contract with a single info-level method taking tag and message.
 */
package app.badge;

public interface Logger {
    void i(String tag, String msg);
}
