package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import c.m.ScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 编辑职业, opened from edit info's occupation row: it lists the occupation groups of the user
 * options; the job tapped comes back to edit info (request 19) and is saved on the server.
 */
public class OccupationActivityCMMTest extends ScreenTest {

    @Test
    public void picksAJobForEditInfo() throws Exception {
        int myId = Accounts.signUp("13934000403", "Worker").getId();
        EditInfoActivityCMM editInfo = open(EditInfoActivityCMM.class);
        assertTrue(tapText(editInfo, "职业"));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OccupationActivityCMM page = Screen.open(OccupationActivityCMM.class, request);
        assertTrue(Screen.describe(page), Screen.describe(page).contains("产品经理"));

        assertTrue(tapText(page, "程序员"));
        assertTrue(page.isFinishing());
        shadowOf(editInfo).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Screen.settle(1000);
        assertTrue(Screen.describe(editInfo), Screen.describe(editInfo).contains("程序员"));
        assertTrue(tapText(editInfo, "保存"));
        synchronized (state()) {
            assertEquals("程序员", state().user(myId).getString("occupation"));
        }
    }
}
