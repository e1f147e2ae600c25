package com.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void firstLaunchShowsThePrivacyPolicy() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // a first launch: no consent given yet (the sandbox keeps the app's statics between tests)
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(false);
        Class<? extends Activity> launcher = Screen.launcher();
        Activity a = Screen.open(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher));
        String screen = Screen.describe(a);
        assertTrue(screen, screen.contains("Dialog com.app.dialog.PrivacyPolicyDialog"));
    }
}
