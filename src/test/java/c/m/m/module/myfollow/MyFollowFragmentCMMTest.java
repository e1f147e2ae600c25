/*
 * Checks the follow tab of the relationship screen, whose list comes from follow pairs seeded on
 * the server with the signed-in user's id first. The first test checks that a tapped row starts
 * the user detail screen for that user. The second test seeds 25 follows so that one load-more
 * fills page two. A refresh must then bring the list back to a single page of 20.
 */
package c.m.m.module.myfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.ApiProvider;

import c.m.m.activity.RelationshipActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;

import com.app.model.form.UserForm;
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
 * 关注 (the relationship page's first tab): lists the users the signed-in user follows, and a row
 * opens that user's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyFollowFragmentCMMTest extends ServerTest {

    @Test
    public void listsFollowedUsersAndARowOpensOne() throws Exception {
        User followed = Accounts.signUp("13931000091", "Followed");
        User me = Accounts.signUp("13931000092", "Follower");
        ServerStandIn.state().follows.add(me.getId() + ">" + followed.getId());

        RelationshipActivityCMM activity = Screen.open(RelationshipActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), RelationshipActivityCMM.class));
        MyFollowFragmentCMM follows = activity.myFollowFragment;
        assertEquals(1, follows.presenter.getDataList().size());
        assertTrue(Screen.describe(activity).contains("Followed"));

        // The first child is the only row; Robolectric records the intent its click starts, and
        // the test reads it back as the next started activity.
        follows.recyclerView.getChildAt(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivityCMM.class.getName(), next.getComponent().getClassName());
        // The target user's id travels as a UserForm param that the primary API attaches to the
        // intent, not as a plain extra.
        assertEquals(followed.getId(), ((UserForm) ApiProvider.getPrimaryApi().getParam(next)).userid);
    }

    @Test
    public void refreshAfterTheSecondPageListsTheFirstPage() throws Exception {
        User me = Accounts.signUp("13771002001", "Pager");
        // Seeding is done under the state's lock, so the 25 users and their pairs go in as one
        // block.
        synchronized (ServerStandIn.state()) {
            for (int i = 0; i < 25; i++) {
                // The numbers share a prefix and end in 10 to 34, so all are distinct and the same
                // length.
                int id = ServerStandIn.state().newUser("137710021" + (10 + i), "secret", "F" + i, 1).getIntValue("id");
                ServerStandIn.state().follows.add(me.getId() + ">" + id);
            }
        }
        RelationshipActivityCMM activity = Screen.open(RelationshipActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), RelationshipActivityCMM.class));
        MyFollowFragmentCMM follows = activity.myFollowFragment;
        follows.presenter.loadMore();
        // 25 rows means the 20 of page one plus the 5 of page two.
        assertTrue(Screen.until(() -> follows.presenter.getDataList().size() == 25));

        follows.presenter.refresh();
        // Refresh must replace the list rather than append to it, leaving one page of 20.
        assertTrue(Screen.until(() -> follows.presenter.getDataList().size() == 20));
    }
}
