/*
 * Thin wrappers that read and write strings in a named private SharedPreferences file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefsUtil {
    public static void putAll(Context context, String file, Map<String, String> map) {
        // A null context throws here, so callers must check first.
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            // All entries go through one editor, so they are written together. commit writes
            // synchronously, and its boolean result is ignored.
            for (String key : map.keySet()) {
                editor.putString(key, map.get(key));
            }
            editor.commit();
        }
    }

    public static String getString(Context context, String file, String key, String value) {
        // The last argument is returned when the key is absent.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, value);
    }
}
