/*
 * Closes a resource while a failure may be in flight, keeping any close error from replacing that
 * failure.
 */
package app.io;

import app.errors.SuppressionHelper;

import java.io.Closeable;
import java.io.IOException;

public final class StreamCloser {
    public static final void closeResource(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                // With no pending cause, a close failure propagates to the caller.
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    SuppressionHelper.addSuppressed(cause, closeError);
                }
            }
        }
    }
}
