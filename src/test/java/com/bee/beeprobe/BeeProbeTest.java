package com.bee.beeprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The device info sent with each message: the marks set by the app, and the typed-input count
 * when asked for, which a reset then starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BeeProbeTest {

    @Test
    public void infoCarriesMarksAndCountsInputUntilReset() throws Exception {
        BeeProbe probe = BeeProbe.instance();
        probe.detect();
        probe.set("o", "1");
        probe.resetCounter();
        probe.inputCounter();
        probe.inputCounter();

        JSONObject info = new JSONObject(probe.getInfo(true, true));
        assertEquals("1", info.getString("o"));
        assertTrue(info.has("model"));
        assertEquals(2, info.getInt("input"));

        assertEquals(0, new JSONObject(probe.getInfo(true, false)).getInt("input"));
        assertFalse(new JSONObject(probe.getInfo(false, false)).has("input"));
    }
}
