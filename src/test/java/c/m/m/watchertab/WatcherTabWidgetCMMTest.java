package c.m.m.watchertab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
 * the users whose profiles the signed-in user viewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatcherTabWidgetCMMTest extends ServerTest {

    @Test
    public void eachTabListsItsSideOfTheVisits() throws Exception {
        User visitor = Accounts.signUp("13931000101", "Visitor");
        User visited = Accounts.signUp("13931000103", "Seen");
        User me = Accounts.signUp("13931000102", "Me");
        synchronized (ServerStandIn.state()) {
            ServerStandIn.state().visitors.put(me.getId(), new ArrayList<>(Arrays.asList(visitor.getId())));
            ServerStandIn.state().visitors.put(visited.getId(), new ArrayList<>(Arrays.asList(me.getId())));
        }

        WatcherTabActivityCMM activity = Screen.open(WatcherTabActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), WatcherTabActivityCMM.class));
        WatcherTabWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        RenleNexFragmentCMM whoSawMe = (RenleNexFragmentCMM) widget.pagerAdapter.getItem(0);
        assertEquals(1, whoSawMe.presenter.getUsers().size());
        assertEquals("Visitor", whoSawMe.presenter.getUsers().get(0).getNickname());

        widget.pager.setCurrentItem(1);
        Screen.settle(3000);
        SeenWhoFragmentCMM whomISaw = (SeenWhoFragmentCMM) widget.pagerAdapter.getItem(1);
        assertEquals(1, whomISaw.presenter.getUsers2().size());
        assertEquals("Seen", whomISaw.presenter.getUsers2().get(0).getNickname());
    }
}
