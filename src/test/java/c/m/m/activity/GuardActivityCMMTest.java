package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c.m.ScreenTest;

import com.bravatro.assemble.R;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 守护: the page shows the 我守护 / 守护我 tabs and the row that hides the user's guards; that
 * row, confirmed, hides them on the server.
 */
public class GuardActivityCMMTest extends ScreenTest {

    @Test
    public void hidesMyGuards() throws Exception {
        int myId = Accounts.signUp("13912341501", "Me").getId();
        GuardActivityCMM activity = open(GuardActivityCMM.class);
        assertTrue(Screen.describe(activity).contains("我守护"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_guard).getVisibility());

        assertTrue(Screen.tap(activity, "rl_guard"));
        assertTrue(tapText(activity, "隐藏"));

        synchronized (state()) {
            assertEquals(1, state().user(myId).getIntValue("hidden_my_guard"));
        }
    }
}
