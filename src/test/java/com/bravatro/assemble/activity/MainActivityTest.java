package com.bravatro.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravatro.assemble.R;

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
 * "mine" shows the user's own page (PersonalView: its name and menus) over the settings, and the
 * chat page (which the router asks about before it shows a message tip) is not showing. Its
 * presenter (MainPresenter) connects the push socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest extends ServerTest {

    @Test
    public void opensOnTheTabItIsGiven() {
        MainActivity activity = Screen.openMain(MainActivity.TAB_MINE);

        assertEquals(MainActivity.TAB_MINE, activity.currentTab);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mine).getVisibility());
        assertFalse(activity.isChatPageShowing());
    }

    @Test
    public void mineTabShowsTheOwnPageWithItsMenus() throws Exception {
        Accounts.signUp("13912341602", "Mia");
        MainActivity activity = Screen.openMain(MainActivity.TAB_MINE);

        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("\"Mia\"") && screen.contains("\"设置\"") && screen.contains("退出登录"));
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
