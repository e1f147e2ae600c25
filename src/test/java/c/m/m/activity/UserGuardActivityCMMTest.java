package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.gift.WebLoginActivityBase;
import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 守护, opened through the router for a user: the page reads that user's guards (users) as the
 * server answers them, and shows its empty state for a user nobody guards.
 */
public class UserGuardActivityCMMTest extends ScreenTest {

    @Test
    public void readsTheGuardsOfTheUser() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13934000501", "Viewer");
        int bobId = newUser("13934000502", "Bob");
        ((WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showSeatState(bobId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserGuardActivityCMM activity = Screen.open(UserGuardActivityCMM.class, intent);
        for (int i = 0; i < 1000 && activity.presenter.getGuardList().getUsers() == null; i++) {
            Screen.settle(100);
        }
        assertNotNull(activity.presenter.getGuardList().getUsers());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
