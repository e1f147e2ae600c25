/*
 * Builds follow relations in the server state: a one-way fan of the signed-in user, and a user who
 * follows the signed-in user and is followed back. It then opens the relationship screen and reads
 * its friends fragment. Only the mutual pair may be listed.
 */
package c.m.m.module.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import c.m.m.activity.RelationshipActivityCMM;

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
 * 好友 (the relationship page's third tab): only users who follow the signed-in user back are
 * friends; a one-way fan or follow is not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FriendsFragmentCMMTest extends ServerTest {

    @Test
    public void listsOnlyMutualFollows() throws Exception {
        User fan = Accounts.signUp("13931000081", "OneWayFan");
        User friend = Accounts.signUp("13931000082", "Mutual");
        // Signed up last, so this account is the current user whose friends are listed.
        User me = Accounts.signUp("13931000083", "Befriended");
        // Each pair names the follower first; the fan has only this one direction.
        ServerStandIn.state().follows.add(fan.getId() + ">" + me.getId());
        ServerStandIn.state().follows.add(friend.getId() + ">" + me.getId());
        ServerStandIn.state().follows.add(me.getId() + ">" + friend.getId());

        RelationshipActivityCMM activity = Screen.open(RelationshipActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), RelationshipActivityCMM.class));

        FriendsFragmentCMM friends = activity.friendsFragment;
        // With the one-way fan left out, exactly one row remains.
        assertEquals(1, friends.presenter.getDataList().size());
        assertEquals("Mutual", friends.presenter.getDataList().get(0).getNickname());
    }
}
