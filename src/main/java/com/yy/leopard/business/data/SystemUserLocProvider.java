package com.yy.leopard.business.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The distances to other users the app has learned, by user id.
 */
public class SystemUserLocProvider {
    private static final SystemUserLocProvider INSTANCE = new SystemUserLocProvider();
    private final Map<String, String> distances = new HashMap<>();

    public static SystemUserLocProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Distances are shown once the server has given any; "0" asks for the list as a whole.
     */
    public boolean isShowDistance(String userId) {
        if ("0".equals(userId)) {
            return true;
        }
        return !TextUtils.isEmpty(distances.get(userId));
    }

    public String getUserLocationInfo(String userId) {
        return distances.get(userId);
    }

    public String getUserDistance(String userId) {
        return distances.get(userId);
    }

    public void putUserDistance(String userId, String distance) {
        distances.put(userId, distance);
    }
}
