/*
 * Signs up a fresh account, opens the profile-completion page directly and taps its back icon. The
 * page must then show the leave confirmation, and confirming must start the main screen rather
 * than only closing the page. Screen.describe is passed as the failure message so that a miss
 * prints what the screen showed.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.m.activity.PerfectInformationActivityCMM;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Leaving 完善资料 asks first (资料还未完善，确定退出吗？); 确定 leaves it for the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PerfectExitDialogTest extends ServerTest {

    @Test
    public void leavingAsksThenGoesOn() throws Exception {
        Accounts.signUp("13931000191", "New");
        PerfectInformationActivityCMM page = Screen.open(PerfectInformationActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivityCMM.class));
        assertTrue(Screen.tap(page, "iv_top_left"));
        assertTrue(Screen.describe(page), Screen.describe(page).contains("\"资料还未完善，确定退出吗？\""));

        assertTrue(Screen.tap(page, "tv_confirm"));
        // Reads the activity the confirm started: MainActivity, not just the page finishing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
