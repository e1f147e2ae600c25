package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's SharedPreferences ("app_sp" unless named). The *UserId* forms keep one value per logged-in user by
 * putting the user id in front of the key.
 */
public class SPManager {
    private static SPManager instance;
    private SharedPreferences sp;
    private final String name;

    public SPManager() {
        this("app_sp", false, false);
    }

    /**
     * A store of its own under the given file name; the flags (multi-process, encrypted) are
     * not needed for a plain private store.
     */
    public SPManager(String name, boolean multiProcess, boolean encrypt) {
        this.name = name;
    }

    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        if (sp == null) {
            Context context = RuntimeData.getInstance().getContext();
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getUserIdBoolean(String key, boolean def) {
        return getBoolean(RuntimeData.getInstance().getUserId() + key, def);
    }

    public void putUserIdBoolean(String key, boolean value) {
        putBoolean(RuntimeData.getInstance().getUserId() + key, value);
    }
}
