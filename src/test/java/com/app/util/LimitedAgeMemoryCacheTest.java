/*
 * Checks that expiry is an absolute epoch-second time: an entry stamped now + 600 comes back,
 * while one stamped now - 1 reads as null.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Entries expire at an absolute time in epoch seconds.
 */
public class LimitedAgeMemoryCacheTest {

    @Test
    public void expiredEntryIsNotReturned() {
        LimitedAgeMemoryCache<String> cache = new LimitedAgeMemoryCache<>();
        long now = System.currentTimeMillis() / 1000;
        cache.put("live", "a", now + 600);
        cache.put("old", "b", now - 1);
        assertEquals("a", cache.get("live"));
        assertNull(cache.get("old"));
    }
}
