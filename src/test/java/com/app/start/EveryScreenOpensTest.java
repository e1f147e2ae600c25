package com.app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import app.api.ApiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Each Activity that the manifest declares opens for a logged-in user, as the start command opens
 * it, and shows a layout. The picture library's own screens (com.luck) are opened by that library
 * with the extras it writes, so they are left to it, as is the topic details screen, which the topic
 * list opens with its topic; the framework's base screens and the sign-in SDK stand-in's page have
 * no layout of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest extends ServerTest {
    private static final List<String> NO_LAYOUT = Arrays.asList("com.app.activity.BaseActivity",
            "com.app.activity.BaseLoginActivity", "com.mobile.auth.gatewayauth.LoginAuthActivity");

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredScreenOpensLoggedIn() throws Exception {
        assertNotNull(Accounts.signUp("13900000001", "Me"));
        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        ApiProvider.getPrimaryApi().getExtra("user_list_key", true); // kept by an earlier test's list page
        ApiProvider.getPrimaryApi().getExtra("intent_form", true); // kept by an earlier test's opener
        for (ActivityInfo info : declared) {
            if (info.name.startsWith("com.luck.") || info.name.endsWith(".CmmTopicSquareDetailsActivity")) {
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Activity a = Screen.open(cls, new Intent(app, cls));
                ViewGroup content = a.getWindow().getDecorView().findViewById(android.R.id.content);
                if (content.getChildCount() == 0 && !NO_LAYOUT.contains(info.name)) {
                    failed.add(info.name + ": no layout");
                }
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        assertTrue(declared.length + " screens; these did not open:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
