/*
 * Opens the reminder settings and checks that the ring switch starts off. It clicks the switch,
 * then polls the server state until notify_sound_status becomes 1. Finally it checks that
 * vibration stayed 0 and that the switch is still checked.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 提醒设置: the switches show the user's ring and vibration as the server answered them; turning
 * the ring on is stored on the server.
 */
public class NotificationSettingActivityCMMTest extends ScreenTest {

    @Test
    public void storesTheRing() throws Exception {
        int myId = Accounts.signUp("13934000301", "Ringer").getId();
        NotificationSettingActivityCMM activity = open(NotificationSettingActivityCMM.class);
        assertFalse(activity.soundSwitch.isChecked());

        activity.soundSwitch.performClick();
        // Polls up to 1000 times with 100 ms settles; on timeout the loop ends quietly and the
        // assertions below report the failure.
        for (int i = 0; i < 1000 && stored(myId) != 1; i++) {
            Screen.settle(100);
        }
        synchronized (state()) {
            assertEquals(1, state().user(myId).getIntValue("notify_sound_status"));
            assertEquals(0, state().user(myId).getIntValue("notify_vibration_status"));
        }
        assertTrue(activity.soundSwitch.isChecked());
    }

    /**
     * Reads the flag under the state's lock; fastjson's getIntValue yields 0 when the key is
     * absent.
     */
    private static int stored(int userId) {
        synchronized (state()) {
            return state().user(userId).getIntValue("notify_sound_status");
        }
    }
}
