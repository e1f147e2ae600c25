package com.bravatro.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The main screen opens on the tab the router hands it ("str" extra, as goToWithParam puts it):
 * "mine" shows the user's settings page, and the chat page (which the router asks about before
 * it shows a message tip) is not showing. Its presenter (MainPresenter) connects the push socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest extends ServerTest {

    @Test
    public void opensOnTheTabItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("str", MainActivity.TAB_MINE);

        MainActivity activity = Screen.open(MainActivity.class, intent);

        assertEquals(MainActivity.TAB_MINE, activity.currentTab);
        assertEquals(View.VISIBLE, activity.mineWidget.getVisibility());
        assertFalse(activity.isChatPageShowing());
    }

    @Test
    public void connectsThePushSocket() throws Exception {
        Accounts.signUp("13912341601", "Me");
        Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        for (int i = 0; i < 50 && (ServerStandIn.pushSocket() == null || ServerStandIn.pushSocket().connections() == 0); i++) {
            Screen.settle(1000);
        }
        assertTrue(ServerStandIn.pushSocket().connections() > 0);
    }
}
