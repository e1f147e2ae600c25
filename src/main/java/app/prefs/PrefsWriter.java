/*
 * Encrypts one value with PrefsCipher's key and writes it under the key, swallowing any failure.
 * The static synchronized method locks PrefsWriter.class, not EncryptedPrefs.class, so it does not
 * exclude EncryptedPrefs.save.
 */
package app.prefs;

import android.content.Context;

import app.crypto.PrefsCipher;
import app.text.StringChecker;

import java.util.HashMap;
import java.util.Map;

public final class PrefsWriter {
    public static synchronized void put(Context context, String configName, String key, String value) {
        if (!StringChecker.isEmpty(configName) && !StringChecker.isEmpty(key) && context != null) {
            try {
                String encrypted = PrefsCipher.encrypt(PrefsCipher.getKey(), value);
                Map<String, String> map = new HashMap<>();
                map.put(key, encrypted);
                SharedPrefsUtil.putAll(context, configName, map);
            } catch (Throwable th) {
            }
        }
    }
}
