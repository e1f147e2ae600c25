package app.badge;

import android.database.Cursor;

/**
 * Null-tolerant close helper.
 */
public class CursorUtils {
    /**
     * Closes cursor
     * @param cursor can be null
     */
    public static void closeCursor(Cursor cursor) {
        // Skips cursors that are already closed, so calling this twice is harmless.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
