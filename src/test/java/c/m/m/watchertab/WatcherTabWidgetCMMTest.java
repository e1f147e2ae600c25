package c.m.m.watchertab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.activity.WatcherTabActivityCMM;
import c.m.m.renlenex.RenleNexFragmentCMM;
import c.m.m.seenwho.SeenWhoFragmentCMM;

import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 访客 page: two tabs; 谁看过我 lists the users who viewed the signed-in user's profile, 我看过谁
 * the users whose profiles the signed-in user viewed; a visitor's row shows when the visit was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatcherTabWidgetCMMTest extends ServerTest {

    @Test
    public void eachTabListsItsSideOfTheVisits() throws Exception {
        User visitor = Accounts.signUp("13931000101", "Visitor");
        User visited = Accounts.signUp("13931000103", "Seen");
        // Me is signed up last, and the assertions treat Me as the signed-in user whose visits the
        // tabs show.
        User me = Accounts.signUp("13931000102", "Me");
        synchronized (ServerStandIn.state()) {
            // The visitors map takes a visited user's id to a list of the ids of users who
            // visited. Here Visitor saw Me, and Me saw Seen.
            ServerStandIn.state().visitors.put(me.getId(), new ArrayList<>(Arrays.asList(visitor.getId())));
            ServerStandIn.state().visitors.put(visited.getId(), new ArrayList<>(Arrays.asList(me.getId())));
            // visitedAt keys a visit as visitorId>visitedId. The value 2 * 3600_000 ms is
            // 7,200,000 ms, so the visit is two hours before now, and the row shows it as 2小时前.
            ServerStandIn.state().visitedAt.put(visitor.getId() + ">" + me.getId(), System.currentTimeMillis() - 2 * 3600_000);
        }

        WatcherTabActivityCMM activity = Screen.open(WatcherTabActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), WatcherTabActivityCMM.class));
        WatcherTabWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        // Tab 0 is read without switching or settling, so its list must already be loaded once the
        // page has opened.
        RenleNexFragmentCMM whoSawMe = (RenleNexFragmentCMM) widget.pagerAdapter.getItem(0);
        assertEquals(1, whoSawMe.presenter.getUsers().size());
        assertEquals("Visitor", whoSawMe.presenter.getUsers().get(0).getNickname());
        assertEquals("2小时前", visitTime(whoSawMe));

        // Tab 1 is made current and settled before its presenter is read.
        widget.pager.setCurrentItem(1);
        Screen.settle(3000);
        SeenWhoFragmentCMM whomISaw = (SeenWhoFragmentCMM) widget.pagerAdapter.getItem(1);
        assertEquals(1, whomISaw.presenter.getUsers().size());
        assertEquals("Seen", whomISaw.presenter.getUsers().get(0).getNickname());
    }

    /** The visit's time shown on the tab's first row. */
    private static String visitTime(Fragment tab) {
        // Row 0 is the RecyclerView's first child, so this reads whichever row is laid out first.
        // With a single visitor, that is the visitor's row.
        RecyclerView rows = tab.getView().findViewById(com.bravatro.assemble.R.id.recyclerview);
        return ((TextView) rows.getChildAt(0).findViewById(com.bravatro.assemble.R.id.tv_time)).getText().toString();
    }
}
