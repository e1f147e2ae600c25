/*
 * Opens the face verification screen through the router's showAuthForm and replays the Intent that
 * Robolectric recorded into Screen.open. Tapping the view named tv_online_service must start
 * RealNameAuthenticationActivityCMM. That Intent is replayed in turn, so the test can check the
 * page does not finish on opening.
 */
package k.i.w.i.m.aliverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.chat.ChatNavigator;

import c.m.m.activity.AliRealNameAuthActivityCMM;
import c.m.m.activity.RealNameAuthenticationActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.form.AuthInfoForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Real-name verification by face (the router's non-form route): its "having trouble" link takes
 * the user to the form-based verification instead, opened with its form (it stays open).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AliRealNameWidgetPelteLorTest extends ServerTest {

    @Test
    public void troubleLinkOpensFormVerification() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        // A signed-up account is in place before the router is used.
        Accounts.signUp("13911000111", "Olga");
        AuthInfoForm form = new AuthInfoForm();
        // This type selects the face route; the Intent that starts it is read back from the
        // application's shadow.
        form.type = "ali_face_verify";
        ((ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showAuthForm(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AliRealNameAuthActivityCMM activity = Screen.open(AliRealNameAuthActivityCMM.class, intent);

        // Screen.tap must report that it tapped the view named tv_online_service.
        assertTrue(Screen.tap(activity, "tv_online_service"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameAuthenticationActivityCMM.class.getName(), next.getComponent().getClassName());
        RealNameAuthenticationActivityCMM page = Screen.open(RealNameAuthenticationActivityCMM.class, next);
        assertFalse(page.isFinishing()); // opened with its form
    }
}
