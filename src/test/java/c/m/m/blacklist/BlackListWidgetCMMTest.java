/*
 * Seeds a block directly in the server state, opens the blacklist screen, and checks that
 * unblocking removes the pair on the server, drops the row and reveals the empty note. A block
 * pair is a string made of the blocker's id, '>' and the blocked user's id, so the same string
 * serves both to seed and to check.
 */
package c.m.m.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.BlackListActivityCMM;
import c.m.m.mysetting.R;

import com.app.model.protocol.bean.User;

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
 * 黑名单: the page lists the users the signed-in user blocked; 解除 lifts a block on the server and
 * the row leaves the list, and an empty list shows the empty note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BlackListWidgetCMMTest extends ServerTest {

    @Test
    public void listsBlockedUsersAndUnblockRemovesOne() throws Exception {
        User blocked = Accounts.signUp("13931000001", "Blocked");
        // Signing up Blocker second leaves Blocker as the current user, whose list is shown; the
        // pair therefore puts this id first.
        User me = Accounts.signUp("13931000002", "Blocker");
        String pair = me.getId() + ">" + blocked.getId();
        ServerStandIn.state().blocks.add(pair);

        BlackListActivityCMM activity = Screen.open(BlackListActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackListActivityCMM.class));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Blocked"));

        // Only one row exists, so the first unblock button is Blocked's.
        assertTrue(Screen.tap(activity, "tv_unblock"));

        assertFalse(ServerStandIn.state().blocks.contains(pair));
        assertFalse(Screen.describe(activity).contains("Blocked"));
        // With the only row gone, the empty note must be visible.
        assertTrue(activity.findViewById(R.id.tv_empty).isShown());
    }
}
