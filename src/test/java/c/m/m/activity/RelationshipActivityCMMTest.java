package c.m.m.activity;

import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 关系: the page opens on 关注, which lists the users the user follows.
 */
public class RelationshipActivityCMMTest extends ScreenTest {

    @Test
    public void followTabListsWhomTheUserFollows() throws Exception {
        int myId = Accounts.signUp("13912341201", "Me").getId();
        int bobId = newUser("13912341202", "Bob");
        synchronized (state()) {
            state().follows.add(myId + ">" + bobId);
        }

        RelationshipActivityCMM activity = open(RelationshipActivityCMM.class);

        assertTrue(activity.viewPager.getCurrentItem() == 0);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("\"Bob\""));
    }
}
