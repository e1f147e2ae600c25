/*
 * Checks that initialising the app's service registers a NotificationReceiver for the package's
 * own notification action. The test calls init directly, then scans every receiver the Robolectric
 * application shadow holds, so the test fails if the action goes to another receiver or the
 * receiver listens for another action.
 */
package com.app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** 通知: the app's service registers the notification receiver that the App's config names. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppServiceMainTest {

    @Test
    public void registersTheAppsNotificationReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before init because the sandbox keeps RuntimeData between tests, so the flag would
        // otherwise be whatever an earlier test left.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(true); // a returning user's start
        new AppServiceMain().init(app);

        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // OR-accumulating keeps the loop going over all receivers; a match needs the receiver
            // type and the action on the same registration.
            registered |= wrapper.getBroadcastReceiver() instanceof NotificationReceiver
                    && wrapper.getIntentFilter().hasAction(app.getPackageName() + ".action.notification");
        }
        assertTrue(registered);
    }
}
