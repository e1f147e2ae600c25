/*
 * Drives the launcher screen as a user starts the app: the privacy dialog on a first launch, the
 * hand-off to login after agreeing, which intent links are kept for later opening, and a start
 * with an empty downloaded template. Each test first sets the RuntimeData flags it depends on,
 * because the sandbox keeps the app's statics across tests. Tests that look for the next screen
 * poll Robolectric's started-activity queue, since the hand-off comes only after the start-up
 * requests answer.
 */
package com.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiProvider;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.util.WeexUtil;
import com.bravatro.assemble.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void firstLaunchShowsThePrivacyPolicy() throws Exception {
        // Fails early if the application Robolectric built is not the app's App class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // a first launch: no consent given yet (the sandbox keeps the app's statics between tests)
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(false);
        Class<? extends Activity> launcher = Screen.launcher();
        Activity a = Screen.open(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher));
        String screen = Screen.describe(a);
        assertTrue(screen, screen.contains("Dialog com.app.dialog.PrivacyPolicyDialog"));
    }

    @Test
    public void agreeingMakesTheStartUpRequestsThenTheRouterOpensLogin() throws Exception {
        // Not yet consented and logged out, so agreeing should lead to the login screen rather
        // than the main one.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(false);
        RuntimeData.getInstance().setLoginStatus(false);
        Class<? extends Activity> launcher = Screen.launcher();
        Activity a = Screen.open(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher));
        assertTrue(Screen.tap(a, "tv_confirm"));
        Intent next = null;
        // Polls at most 20 times, letting 1000 ms settle each round, so the start-up replies get
        // about 20 seconds before the test gives up with the message below.
        for (int i = 0; i < 20 && next == null; i++) {
            Screen.settle(1000);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the launcher handed off to no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it hands off.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aUrlOfAnotherHostInTheIntentIsNotKeptToOpenButAnInAppLinkIs() throws Exception {
        Class<? extends Activity> launcher = Screen.launcher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), launcher);
        intent.putExtra("client_url", "https://elsewhere.example/page");
        Screen.open(launcher, intent);
        // Null here: a link to another host is dropped instead of being stored under
        // push_notify_url.
        assertNull(ApiProvider.getPrimaryApi().getData("push_notify_url", true));
        intent.putExtra("client_url", "url://m/red_packets/detail?id=7"); // an in-app link stays
        Screen.open(launcher, intent);
        assertEquals("url://m/red_packets/detail?id=7", ApiProvider.getPrimaryApi().getData("push_notify_url", true));
    }

    @Test
    public void anEmptyDownloadedTemplateStillLetsTheStartHandOff() throws Exception {
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(true);
        RuntimeData.getInstance().setLoginStatus(false);
        // Reflection switches on the shared config's dynamicTab and useZip flags, and an empty
        // app.json is created where the downloaded template sits, so the start meets a template
        // with no content.
        Field dynamicTab = AppConfig.class.getDeclaredField("dynamicTab");
        Field useZip = AppConfig.class.getDeclaredField("useZip");
        dynamicTab.setAccessible(true);
        useZip.setAccessible(true);
        File json = new File(WeexUtil.getWeexJsPath() + "/dist/app.json");
        json.getParentFile().mkdirs();
        json.createNewFile();
        dynamicTab.set(RuntimeData.getInstance().getAppConfig(), true);
        useZip.set(RuntimeData.getInstance().getAppConfig(), true);
        try {
            Class<? extends Activity> launcher = Screen.launcher();
            Screen.open(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher));
            Intent next = null;
            for (int i = 0; i < 20 && next == null; i++) {
                Screen.settle(1000);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("the launcher handed off to no screen", next);
        } finally {
            dynamicTab.set(RuntimeData.getInstance().getAppConfig(), false);
            useZip.set(RuntimeData.getInstance().getAppConfig(), false);
        }
    }
}
