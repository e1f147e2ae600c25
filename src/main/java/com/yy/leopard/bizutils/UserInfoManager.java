package com.yy.leopard.bizutils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app has learned about other users (avatar frames), by user id.
 */
public class UserInfoManager {
    private static final Map<String, String> avatarFrames = new HashMap<>();

    public static void putAvatarFrameUrl(String uid, String url) {
        avatarFrames.put(uid, url);
    }

    public static String getAvatarFrameUrl(String uid) {
        return avatarFrames.get(uid);
    }
}
