package c.m.m.watchertab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.WatcherTabActivityCMM;
import c.m.m.seenwho.SeenWhoFragmentCMM;

import com.app.model.protocol.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 访客 page: two tabs (谁看过我, 我看过谁); the visitors tab lists the user who viewed the
 * signed-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatcherTabWidgetCMMTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start(0);
    }

    @Test
    public void visitorsTabListsWhoViewedMe() throws Exception {
        User visitor = Accounts.signUp("13931000101", "Visitor");
        User me = Accounts.signUp("13931000102", "Visited");
        List<Integer> seen = new ArrayList<>();
        seen.add(visitor.getId());
        ServerStandIn.state().visitors.put(me.getId(), seen);

        WatcherTabActivityCMM activity = Screen.open(WatcherTabActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), WatcherTabActivityCMM.class));
        WatcherTabWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        assertTrue(Screen.describe(activity).contains("谁看过我"));
        widget.pager.setCurrentItem(1);
        Screen.settle(3000);

        SeenWhoFragmentCMM visitors = (SeenWhoFragmentCMM) widget.pagerAdapter.getItem(1);
        assertEquals(1, visitors.presenter.getUsers2().size());
        assertEquals("Visitor", visitors.presenter.getUsers2().get(0).getNickname());
    }
}
