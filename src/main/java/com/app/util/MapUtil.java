package com.app.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide map for objects in flight between screens and callbacks (e.g. chat messages being
 * sent, by local id).
 */
public class MapUtil {
    private static final MapUtil INSTANCE = new MapUtil();
    private final ConcurrentHashMap<Object, Object> map = new ConcurrentHashMap<>();

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public void put(Object key, Object value) {
        if (key != null && value != null) map.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        return key == null ? null : (T) map.get(key);
    }

    public void remove(Object key) {
        if (key != null) map.remove(key);
    }
}
