package com.app.util;

import com.app.model.RuntimeData;

/**
 * Preference keys kept per account: the logged-in user's id in front of the key.
 */
public class SPUtilKeyManage {

    public static String getUserKey(String key) {
        return RuntimeData.getInstance().getUserId() + key;
    }
}
