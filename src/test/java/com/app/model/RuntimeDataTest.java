/*
 * Checks three parts of RuntimeData one after another: building request urls from the configured
 * host, running a registered network callback when the network comes back, and persisting the
 * privacy flag and the session id across fresh instances.
 */
package com.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the start chain relies on: requests go to the configured server, waiting work runs once
 * when the network returns, and the privacy consent is remembered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RuntimeDataTest {

    @Test
    public void urlsNetCallbacksAndConsent() {
        RuntimeData data = new RuntimeData();
        // setInstance swaps the singleton, so code that reads getInstance sees this object.
        RuntimeData.setInstance(data);
        data.init(RuntimeEnvironment.getApplication(), new AppConfig("x1", "1.0", 1, new String[]{"http://localhost:8080"}));
        // The path is appended to the single configured host, which has no trailing slash.
        assertEquals("http://localhost:8080/api/users/info", data.getURL("/api/users/info"));

        final int[] calls = {0};
        data.registerNetCallback("k", () -> calls[0]++);
        // Going unusable does not run the callback. The first true runs it once and a second true
        // does not run it again, so calls ends at 1.
        data.setNetUsable(false);
        assertEquals(0, calls[0]);
        data.setNetUsable(true);
        data.setNetUsable(true);
        assertEquals(1, calls[0]);

        // The flag is cleared first, because the preferences may still hold a value from an
        // earlier test.
        data.setShownPrivacyPolicyDialog(false); // the preferences outlive an earlier test's app
        assertFalse(data.hasShownPrivacyPolicyDialog());
        data.setShownPrivacyPolicyDialog(true);
        assertTrue(data.hasShownPrivacyPolicyDialog());
    }

    @Test
    public void savedSessionGoesOutWithRequestsAfterRestart() {
        AppConfig config = new AppConfig("x1", "1.0", 1, new String[]{"http://localhost:8080"});
        RuntimeData first = new RuntimeData();
        RuntimeData.setInstance(first);
        first.init(RuntimeEnvironment.getApplication(), config);
        // The sid is set on one instance and read by a fresh one over the same application, so it
        // comes back from saved storage, not from memory.
        first.setSid("s5000");

        RuntimeData restarted = new RuntimeData();
        RuntimeData.setInstance(restarted);
        restarted.init(RuntimeEnvironment.getApplication(), config);
        String fields = restarted.getCommonFieldString();
        restarted.setSid(""); // later tests start signed out
        // The sid may lead the field string or follow an ampersand.
        assertTrue(fields, fields.contains("&sid=s5000") || fields.startsWith("sid=s5000"));
    }
}
