/*
 * Walks the phone login flow end to end against the test server: request a code, try a wrong one,
 * log in with the right one, then fill in the profile and save it. The code is read from the
 * server's private authCodes map by reflection. Each step checks both the screen the app starts
 * next and the server state, reading the state inside blocks synchronized on it. The order
 * matters: the rejected login must leave no account, the accepted one creates it, and the saved
 * profile carries the chosen height.
 */
package com.bravatro.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.ScreenTest;
import c.m.m.activity.PerfectInformationActivityCMM;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Phone login: a mobile the server doesn't know gets a code; a wrong code shows the server's
 * refusal, its code registers the number, logged in, and the new profile (no avatar yet) is sent to
 * 完善资料, whose 保存 saves it and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneLoginActivityTest extends ServerTest {

    /** The code the stand-in sent to the mobile (as the SMS it prints). */
    private static String sentCode(String mobile) throws Exception {
        // authCodes is read as a static field, so get(null) needs no instance; a mobile with no
        // code sent yields null.
        java.lang.reflect.Field f = server.UserPaths.class.getDeclaredField("authCodes");
        f.setAccessible(true);
        return (String) ((java.util.Map<?, ?>) f.get(null)).get(mobile);
    }

    private static void login(PhoneLoginActivity activity, String code) throws InterruptedException {
        activity.codeInput.setText(code);
        Thread.sleep(600);
        assertTrue(Screen.tap(activity, "tv_login"));
    }

    @Test
    public void aNewMobileLogsInWithItsCode() throws Exception {
        String mobile = "13912341701";
        PhoneLoginActivity activity = Screen.open(PhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class));
        activity.phoneInput.setText(mobile);
        assertTrue(Screen.tap(activity, "tv_send_verifycode"));
        String code = sentCode(mobile);
        assertNotNull(code);

        // A wrong code must show the server's refusal as a toast and create no user for this
        // mobile.
        login(activity, "0000");
        assertTrue(Screen.toasted("wrong code"));
        // The state is read under its own monitor, so the read doesn't interleave with other code
        // that locks the same object.
        synchronized (ServerStandIn.state()) {
            assertNull(ServerStandIn.state().findByMobile(mobile));
        }

        // The right code logs in, and because the new profile has no avatar the next screen is the
        // profile-completion page.
        login(activity, code);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PerfectInformationActivityCMM.class.getName(), next.getComponent().getClassName());
        assertTrue(RuntimeData.getInstance().getLoginStatus());
        synchronized (ServerStandIn.state()) {
            assertNotNull(ServerStandIn.state().findByMobile(mobile));
        }

        PerfectInformationActivityCMM profile = Screen.open(PerfectInformationActivityCMM.class, next);
        // Picking 身高 and confirming with OK sets the picker's default height, which the server
        // afterwards holds as 150cm.
        assertTrue(ScreenTest.tapText(profile, "身高"));
        assertTrue(ScreenTest.tapText(profile, "OK"));
        assertTrue(ScreenTest.tapText(profile, "保存"));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        synchronized (ServerStandIn.state()) {
            assertEquals("150cm", ServerStandIn.state().findByMobile(mobile).getString("height"));
        }
    }
}
