/*
 * Wraps two private SharedPreferences files, one for settings and one for cached request answers
 * keyed by url. Each write uses apply, which returns at once and writes to disk later. A read
 * right after the write still sees the new value in memory.
 */
package com.yy.leopard.bizutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the signed-in user, kept in SharedPreferences.
 */
public class ShareUtil {
    private static final String NAME = "leopard_share";
    private static final String CACHE_NAME = "leopard_http_cache";

    /**
     * Fetched on each call through UIUtils.getContext(), so it fails if that context is not yet
     * set.
     */
    private static SharedPreferences sp() {
        return UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Unlike the other getters this takes no default from the caller; a missing key reads as 0.
     */
    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * Keeps the last answer of a request, keyed by its url.
     */
    public static void saveCache(String url, String json) {
        UIUtils.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit().putString(url, json).apply();
    }

    public static String getCache(String url) {
        // Null means this url has never been cached.
        return UIUtils.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).getString(url, null);
    }
}
