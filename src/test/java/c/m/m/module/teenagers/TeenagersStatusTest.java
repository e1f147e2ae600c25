/*
 * Robolectric tests, run at SDK 35 under ServerTest, of the teenager-mode status page. Each test
 * signs up its own account and opens the page through Screen with a plain intent. The first test
 * turns the mode on before the page opens, by saving a password, so the back arrow's effect can be
 * seen as the mode turning off. The second test follows the intent that the switch starts into the
 * password page.
 */
package c.m.m.module.teenagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.m.activity.TeenagersPasswordActivityCMM;
import c.m.m.activity.TeenagersStatusActivityCMM;

import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 青少年模式: leaving the status page by a finger on its back arrow turns the mode off for the signed-in
 * account (its stored password is cleared) and closes the page; its switch opens the password page,
 * titled with what the password does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TeenagersStatusTest extends ServerTest {

    @Test
    public void backClearsThePasswordAndCloses() throws Exception {
        // A phone number that no other test in this class uses.
        Accounts.signUp("13800000021", "Teen");
        // Saving a password is what turns the mode on here. The assertion below makes sure a later
        // false comes from the back arrow and not from a mode that was never open.
        TeenagersPassword.save("1234");
        assertTrue(TeenagersPassword.isOpen());

        TeenagersStatusActivityCMM activity = Screen.open(TeenagersStatusActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagersStatusActivityCMM.class));
        // The back arrow gets a touch through Screen.finger rather than a programmatic
        // performClick.
        Screen.finger(activity.findViewById(R.id.iv_top_left));

        // Both effects are checked right after the touch: the mode is off and the activity is
        // finishing.
        assertFalse(TeenagersPassword.isOpen());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchOpensThePasswordPageWithItsTitle() throws Exception {
        Accounts.signUp("13800000022", "Teen");
        TeenagersStatusActivityCMM activity = Screen.open(TeenagersStatusActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagersStatusActivityCMM.class));
        // The tap must report true; otherwise getNextStartedActivity below would have no intent
        // from the switch to read.
        assertTrue(Screen.tap(activity, "tv_teenagers_switch"));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The password page is opened with the exact intent the switch started, so its title comes
        // from what the switch put into that intent.
        TeenagersPasswordActivityCMM page = Screen.open(TeenagersPasswordActivityCMM.class, next);
        assertEquals("开启青少年模式", ((TextView) page.findViewById(R.id.txt_top_center)).getText().toString());
    }
}
