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
 * starts, a few steps deep.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        String name = System.getProperty("start.activity", "");
        Class<? extends Activity> cls = name.isEmpty() ? Screen.launcher()
                : (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int step = 0; step < 4 && intent != null; step++) {
            Activity a = Screen.open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            System.out.println(Screen.describe(a));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
    }
}
