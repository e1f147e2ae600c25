package com.yy.leopard.comutils;

/**
 * Time of the server: the local clock corrected by the offset the last server answer gave.
 */
public class TimeSyncUtil {
    private static long offset;

    public static void sync(long serverTimeMillis) {
        offset = serverTimeMillis - System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long getSyncedTime() {
        return currentTimeMillis();
    }
}
