/*
 * Holds a shared, bounded history of request timings: instance() lazily creates the one object,
 * add() appends and logs each entry, and getLogs() returns a copy; every method locks the same
 * monitor.
 */
package com.app.model.net;

import com.app.util.MLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the timing logs (HttpLog) of the latest requests.
 */
public class HttpLogStatistics {
    private static final int MAX = 100;
    private static HttpLogStatistics instance;
    private final LinkedList<HttpLog> logs = new LinkedList<>();

    public static synchronized HttpLogStatistics instance() {
        if (instance == null) {
            instance = new HttpLogStatistics();
        }
        return instance;
    }

    public synchronized void add(HttpLog log) {
        logs.add(log);
        // Example: the 101st add makes the size 101, so the oldest entry goes and 100 remain.
        if (logs.size() > MAX) {
            logs.removeFirst();
        }
        MLog.i("http", log.toString());
    }

    public synchronized List<HttpLog> getLogs() {
        return new ArrayList<>(logs);
    }
}
