package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's body (run by {@link StartApp}, not by the test run): opens the launcher, or the
 * Activity named by the property start.activity, prints its screen, then follows each Activity it
 * starts, a few steps deep. With the property start.tap (a view id), a screen that starts nothing has
 * that view tapped once, as a user would, on its dialog or its content. With the property start.login
 * (a mobile number), that user is signed up, and so logged in, before the first screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty() && Accounts.signUp(login, "Me") == null) {
            throw new AssertionError("the server refused to sign up " + login);
        }
        String name = System.getProperty("start.activity", "");
        Class<? extends Activity> cls = name.isEmpty() ? Screen.launcher()
                : (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        String tap = System.getProperty("start.tap", "");
        for (int step = 0; step < 4 && intent != null; step++) {
            Activity a = Screen.open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            System.out.println(Screen.describe(a));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null && !tap.isEmpty() && Screen.tap(a, tap)) {
                // the app's requests answer on their own threads: wait (up to 20 s) for the next screen
                for (int i = 0; i < 20 && intent == null; i++) {
                    Screen.settle(1000);
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                System.out.println("tapped #" + tap + "\n" + Screen.describe(a));
                tap = "";
            }
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
    }
}
