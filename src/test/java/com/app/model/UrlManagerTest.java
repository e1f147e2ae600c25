/*
 * Builds UrlManager from server url arrays and checks which url is current after host failures and
 * after the domain list is replaced.
 */
package com.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Host failover: a failed host moves requests to the next server url, round the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UrlManagerTest {

    @Test
    public void failedHostMovesToNextAndWraps() {
        UrlManager m = new UrlManager(new String[]{"http://a.test/", "http://b.test"});
        // The first url becomes current without its trailing slash.
        assertEquals("http://a.test", m.currentUrl);
        // getNextUrl takes the failed host and moves on. From the last url it wraps round to the
        // first.
        m.getNextUrl("a.test");
        assertEquals("http://b.test", m.currentUrl);
        m.getNextUrl("b.test");
        assertEquals("http://a.test", m.currentUrl);
        assertTrue(m.isOurUrl("http://b.test/api/x"));
        assertFalse(m.isOurHost("other.test"));
    }

    @Test
    public void replacedDomainsKeepCurrentOnlyWhenListed() {
        UrlManager m = new UrlManager(new String[]{"http://a.test"});
        // When the current url is in the new list, it stays current.
        m.replaceDomain(Arrays.asList("http://c.test", "http://a.test"));
        assertEquals("http://a.test", m.currentUrl);
        // When the current url is not in the new list, the first new url becomes current, and
        // urlCount is the size of the new list.
        m.replaceDomain(Arrays.asList("http://d.test"));
        assertEquals("http://d.test", m.currentUrl);
        assertEquals(1, m.urlCount());
    }
}
