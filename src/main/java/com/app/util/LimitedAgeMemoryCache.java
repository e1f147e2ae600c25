/*
 * Holds values by string key in a synchronized map, each with an absolute expiry time. An entry is
 * dropped only when get finds it expired, and at that point the optional ExpiredCallback receives
 * its value.
 */
package com.app.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LimitedAgeMemoryCache<V> {
    private ExpiredCallback<V> callback;
    private Map<String, CacheObject> caches = Collections.synchronizedMap(new HashMap<String, CacheObject>());


    public void clear() {
        caches.clear();
    }

    public V get(String k) {
        CacheObject item = caches.get(k);
        if (item == null) {
            return null;
        }
        long cur = System.currentTimeMillis();
        // An expired entry is removed, the callback fires and null is returned.
        if (cur >= item.expired_at) {
            //已过期
            caches.remove(k);
            if (callback != null) {
                callback.expired(item.value);
            }
            return null;
        }
        return item.value;
    }

    /**
     * Returns the map's live key view, which still includes expired entries that get has not yet
     * read.
     */
    public Collection<String> keys() {
        return caches.keySet();
    }

    /**
     * expired_at is taken in seconds since the epoch and stored in milliseconds to match
     * System.currentTimeMillis() in get, so 100 becomes 100000. A null value is ignored and leaves
     * any existing entry as it was, and an existing key is updated in place.
     */
    public void put(String k, V v, long expired_at) {
        if (v == null) {
            return;
        }
        CacheObject old = caches.get(k);
        if (old == null) {
            CacheObject fit = new CacheObject(v, expired_at * 1000);
            caches.put(k, fit);
        } else {
            old.value = v;
            old.expired_at = expired_at * 1000;
        }
    }

    /**
     * Removing an entry here does not fire the expiry callback.
     */
    public V remove(String k) {
        CacheObject e = caches.remove(k);
        if (e == null) {
            return null;
        } else {
            return e.value;
        }
    }

    public void setExpiredCallback(ExpiredCallback<V> callback) {
        this.callback = callback;
    }

    public interface ExpiredCallback<V> {
        void expired(V v);
    }

    public class CacheObject {
        public V value;
        public long expired_at;

        public CacheObject(V v, long expired_at) {
            this.value = v;
            this.expired_at = expired_at;
        }
    }
}
