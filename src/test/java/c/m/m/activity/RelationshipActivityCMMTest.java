package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.api.ApiFactory;

import c.m.ScreenTest;

import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 关系: the page opens on 关注, which lists the users the user follows; opened for the fans, it
 * shows 粉丝 and the count of new fans is cleared; its title bar's back leaves it.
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

        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("\"Bob\""));
        // the title bar's back lies on the screen above the tabs; back leaves the page
        android.view.View back = activity.findViewById(R.id.view_top_left);
        assertTrue(Screen.seen(back) && back.getBottom() <= activity.tabLayout.getTop());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fansParamOpensFansAndClearsTheNewFansCount() throws Exception {
        Accounts.signUp("13912341211", "Me");
        ApiFactory.getAccountApi().getCurrentUser().setNew_follow_me_num(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationshipActivityCMM.class);
        intent.putExtra("str", "fans_fragment");

        RelationshipActivityCMM activity = Screen.open(RelationshipActivityCMM.class, intent);

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(0, ApiFactory.getAccountApi().getCurrentUser().getNew_follow_me_num());
    }
}
