/*
 * Seeds 21 followers of the signed-in user straight into the server's follow pairs, then opens the
 * relationship screen and reads its fans fragment. The first load must hold one page of 20. A
 * load-more call then adds the single remaining fan and marks the paging as on its last page. A
 * follow pair is written as follower, '>', followed, so here the fan's id comes first.
 */
package c.m.m.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * 粉丝 (the relationship page's second tab): lists the users who follow the signed-in user a page
 * of 20 at a time; loading more brings the next page and ends at the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FansFragmentCMMTest extends ServerTest {

    @Test
    public void listsFansAPageAtATime() throws Exception {
        User me = Accounts.signUp("13931000070", "Idol");
        // 21 is one past the page size of 20, so the second page holds exactly one fan.
        for (int i = 0; i < 21; i++) {
            // The numbers share a prefix and end in 1000 to 1020, so all 21 are distinct.
            int fan = ServerStandIn.state().newUser("1393110" + (1000 + i), "", "Fan" + i, 0).getIntValue("id");
            ServerStandIn.state().follows.add(fan + ">" + me.getId());
        }
        RelationshipActivityCMM activity = Screen.open(RelationshipActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), RelationshipActivityCMM.class));
        FansFragmentCMM fans = activity.fansFragment;
        assertEquals(20, fans.presenter.getDataList().size());
        assertTrue(Screen.describe(activity).contains("Fan0"));

        // The load-more callback is called directly with the refresh layout instead of a pull
        // gesture.
        fans.onLoadMore(fans.smartRefreshLayout);
        Screen.settle(3000);

        assertEquals(21, fans.presenter.getDataList().size());
        assertTrue(fans.presenter.getPaging().isLastPaged());
    }
}
