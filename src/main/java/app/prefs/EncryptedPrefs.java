/*
 * Saves and loads single string values in a private SharedPreferences file, encrypting them with
 * PrefsCipher's key before writing and decrypting them after reading. Both methods lock on
 * EncryptedPrefs.class, so saves and loads run one at a time.
 */
package app.prefs;

import android.content.Context;

import app.crypto.PrefsCipher;
import app.text.StringChecker;

import java.util.HashMap;
import java.util.Map;

public class EncryptedPrefs {
    /**
     * An empty file name, an empty key or a null context does nothing. Any failure is swallowed,
     * so the caller cannot tell whether the value was stored.
     */
    public static void save(Context context, String file, String key, String value) {
        synchronized (EncryptedPrefs.class) {
            if (!StringChecker.isEmpty(file) && !StringChecker.isEmpty(key)) {
                if (context != null) {
                    try {
                        String encodeContent = PrefsCipher.encrypt(PrefsCipher.getKey(), value);
                        Map<String, String> map = new HashMap<>();
                        map.put(key, encodeContent);
                        SharedPrefsUtil.putAll(context, file, map);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }

    public static String load(Context context, String file, String key) {
        synchronized (EncryptedPrefs.class) {
            if (context != null) {
                if (!StringChecker.isEmpty(file) && !StringChecker.isEmpty(key)) {
                    try {
                        String storedValue = SharedPrefsUtil.getString(context, file, key, "");
                        // A missing key comes back as the "" default and is treated as absent.
                        // Null therefore means no value, a failed decrypt, or invalid arguments.
                        if (StringChecker.isEmpty(storedValue)) {
                            return null;
                        }
                        return PrefsCipher.decrypt(PrefsCipher.getKey(), storedValue);
                    } catch (Throwable th) {
                        return null;
                    }
                }
            }
            return null;
        }
    }
}
