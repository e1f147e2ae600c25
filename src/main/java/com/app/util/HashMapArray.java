package com.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map that keeps its values in insertion order: get by key, or take the ordered list.
 */
public class HashMapArray<T> {
    private final HashMap<String, T> map = new HashMap<>();
    private final List<T> list = new ArrayList<>();

    public synchronized void add(String key, T value) {
        T old = map.put(key, value);
        if (old != null) {
            list.set(list.indexOf(old), value);
        } else {
            list.add(value);
        }
    }

    public synchronized T get(String key) {
        return map.get(key);
    }

    public synchronized void remove(String key) {
        T old = map.remove(key);
        if (old != null) list.remove(old);
    }

    public List<T> getList() {
        return list;
    }
}
