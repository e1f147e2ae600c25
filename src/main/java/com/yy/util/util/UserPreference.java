/*
 * Keeps the token and user id as strings under fixed keys in PreferenceUtil's settings; a read
 * before any save gives an empty string.
 */
package com.yy.util.util;

/**
 * The signed-in user's token and id.
 */
public class UserPreference {
    public static void saveCurrentToken(String token) {
        PreferenceUtil.saveString("current_token", token);
    }

    public static String getCurrentToken() {
        return PreferenceUtil.getString("current_token");
    }

    public static void saveUserId(String userId) {
        PreferenceUtil.saveString("current_user_id", userId);
    }

    public static String getUserId() {
        return PreferenceUtil.getString("current_user_id");
    }
}
