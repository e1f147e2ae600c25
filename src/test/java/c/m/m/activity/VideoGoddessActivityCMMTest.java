/*
 * Reaches the goddess settings screen the way the app does: it asks the configured function router
 * to show it, then starts the intent the router fired. It checks that the do-not-disturb switch,
 * once confirmed, is written to the user's record in the server state. The save is not immediate,
 * so the test polls the record until it changes.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.gift.WebLoginActivityBase;
import c.m.ScreenTest;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 视频女神, opened through the router: the goddess settings page, whose do-not-disturb switch,
 * confirmed, is stored on the server.
 */
public class VideoGoddessActivityCMMTest extends ScreenTest {

    @Test
    public void isTheGoddessSettingsPage() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13934000201", "Goddess").getId();
        ((WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showVideoGoddess();
        // Robolectric records the started intent instead of launching it, so the test takes it and
        // opens the activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoGoddessActivityCMM activity = Screen.open(VideoGoddessActivityCMM.class, intent);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("视频价格"));

        assertTrue(Screen.tap(activity, "sb_switch"));
        assertTrue(Screen.tap(activity, "tv_confirm"));
        // Polls at most 1000 times with 100 ms of settle each and stops as soon as the stored
        // value is 1; the final assert then reports the value if it never arrived.
        for (int i = 0; i < 1000 && disturb(myId) != 1; i++) {
            Screen.settle(100);
        }
        assertEquals(1, disturb(myId));
    }

    private static int disturb(int userId) {
        // Reads under the state's own lock, as the chat menu test also does, so the user record is
        // not read in the middle of a write.
        synchronized (state()) {
            return state().user(userId).getIntValue("disturb_status");
        }
    }
}
