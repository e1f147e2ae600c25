package com.yy.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.BaseRuntimeData;

/**
 * App-wide settings (not tied to a user), kept in SharedPreferences.
 */
public class PreferenceUtil {
    private static final String NAME = "yy_preference";

    private static SharedPreferences sp() {
        return BaseRuntimeData.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    /**
     * The server address saved under key, or def when none was saved.
     */
    public static String getBaseDomain(String key, String def) {
        String domain = sp().getString(key, null);
        return domain == null || domain.length() == 0 ? def : domain;
    }
}
