/*
 * Stores string values under a file name and key, each passed through Codec.encode with the key
 * from Codec.getKey() on write and through Codec.decode on read. One pair of methods keeps values
 * in SharedPrefsUtil storage. The other pair keeps all keys of one file name as a single JSON
 * object, written both to a system property and to a file under external storage. Every method
 * returns or exits quietly on bad arguments and swallows failures, so callers see only a null
 * result or an unchanged store.
 */
package com.alipay.apmobilesecuritysdk.storage;

import textutil.DialogManager;

import crypto.Codec;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import prefs.DeviceStorage;
import app.prefs.SharedPrefsUtil;
import app.prefs.SystemConfigReader;

/**
 * 配置存储管理
 */
public class SecureStore {

    /**
     * Returns null when the context is null, the file name or key is empty, nothing is stored, or
     * reading or decoding throws, because cs stays null in each of those cases.
     */
    public static String readStoredValue(Context context, String filename, String Key) {
        String cs = null;
        if (null != context && !DialogManager.isEmpty(filename) && !DialogManager.isEmpty(Key)) {
            try {
                // The empty default makes a missing key and an empty stored value alike, and both
                // return null.
                String Value = SharedPrefsUtil.getString2(context, filename, Key, "");
                if (DialogManager.isEmpty(Value)) {
                    return null;
                }
                cs = Codec.decode(Codec.getKey(), Value);
            } catch (Throwable e) {
            }
        }
        return cs;
    }

    /**
     * Does nothing when any argument check fails; an encoding or storage failure is swallowed, so
     * the caller cannot tell whether the value was written.
     */
    public static void writeStoredValue(Context context, String filename, String Key, String value) {
        if (!DialogManager.isEmpty(filename) && !DialogManager.isEmpty(Key) && null != context) {
            try {
                String encode = Codec.encode(Codec.getKey(), value);
                // A one-entry map is used because putAll is the only write call used here.
                Map<String, String> m = new HashMap<>();
                m.put(Key, encode);
                SharedPrefsUtil.putAll(context, filename, m);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Holds the class lock, which writeJsonValue also holds, so a read never sees that method's
     * read-modify-write half done within this process.
     */
    public static String readJsonValue(String fileName, String key) {
        synchronized (SecureStore.class) {
            if (!DialogManager.isEmpty(fileName) && !DialogManager.isEmpty(key)) {
                try {
                    String stored = SystemConfigReader.getValue(fileName);
                    if (DialogManager.isEmpty(stored)) {
                        return null;
                    }

                    String encoded;
                    // getString throws when the key is absent, and the catch below turns that into
                    // null, the same as an empty value.
                    if (DialogManager.isEmpty(encoded = (new JSONObject(stored)).getString(key))) {
                        return null;
                    }
                    return Codec.decode(Codec.getKey(), encoded);
                } catch (Throwable throwable) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Read-modify-write under the class lock: loads the whole JSON object for fileName, replaces
     * only this key, and stores the full object again.
     */
    public static void writeJsonValue(String fileName, String key, String value) {
        synchronized (SecureStore.class) {
            if (!DialogManager.isEmpty(fileName) && !DialogManager.isEmpty(key)) {
                try {
                    String stored = SystemConfigReader.getValue(fileName);
                    // If the stored text does not parse, it is replaced by an empty object, so
                    // every other key in that file is dropped on this write.
                    JSONObject json = new JSONObject();
                    if (DialogManager.isNotEmpty(stored)) {
                        try {
                            json = new JSONObject(stored);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                    }

                    json.put(key, Codec.encode(Codec.getKey(), value));
                    String content = json.toString();
                    try {
                        // The property is process-wide; if setting it throws, the file write below
                        // is still attempted.
                        System.setProperty(fileName, content);
                    } catch (Throwable throwable) {
                    }

                    if (DeviceStorage.isAvailable()) {
                        // Relative to the external storage root, so fileName "abc" ends up at
                        // ".SystemConfig/abc" there.
                        String Path = ".SystemConfig" + File.separator + fileName;
                        try {
                            if (DeviceStorage.isAvailable()) {
                                File configFile = new File(Environment.getExternalStorageDirectory(), Path);
                                // Only missing parents are created; if mkdirs fails, the
                                // FileWriter below throws and the catch ignores it.
                                if (!configFile.exists()) {
                                    File parent = configFile.getParentFile();
                                    if (parent != null && !parent.exists()) {
                                        parent.mkdirs();
                                    }
                                }

                                // Only a regular file is written; a directory with that name is
                                // left in place.
                                if (configFile.exists() && !configFile.isFile()) {
                                    return;
                                }

                                // FileWriter truncates the file, so it always holds exactly the
                                // current JSON text; close runs in finally even if write throws.
                                FileWriter writer = new FileWriter(configFile);
                                try {
                                    writer.write(content);
                                } finally {
                                    writer.close();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
