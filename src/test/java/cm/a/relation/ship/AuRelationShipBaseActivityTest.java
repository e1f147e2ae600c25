package cm.a.relation.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatNavigator;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The relations page (visitors, fans, follows), under its back control: opened on its fans tab it
 * lists who follows the user, its follow tab whom the user follows, and its visitors tab who looked
 * at the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuRelationShipBaseActivityTest extends ServerTest {

    private static AuRelationShipBaseActivity open(String tab) {
        ChatNavigator router = (ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
        router.goToWithParam(AuRelationShipBaseActivity.class, tab);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screen.open(AuRelationShipBaseActivity.class, intent);
    }

    /** The list once its first page has come (the answer may take longer on a busy machine). */
    private static RecyclerView loaded(RecyclerView list) {
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            Screen.settle(500);
        }
        return list;
    }

    private static String firstName(RecyclerView list) {
        // The row is read from a list laid out at screen size, as a phone shows it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name))
                .getText().toString();
    }

    @Test
    public void fansTabListsFollowers() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000031", "Ella");
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            int bobId = state.newUser("13911000032", "", "Bob", 1).getIntValue("id");
            state.follows.add(bobId + ">" + me.getId());
        }

        AuRelationShipBaseActivity activity = open("fans_fragment");
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The back control in its title bar and, under it, the pages.
        assertTrue(Screen.describe(activity), Screen.seen(activity.findViewById(R.id.view_top_left)) && Screen.seen(activity.viewPager));
        RecyclerView list = loaded(activity.fansFragment.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bob", firstName(list));
    }

    @Test
    public void followTabListsWhomTheUserFollows() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000035", "Jade");
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            int danId = state.newUser("13911000036", "", "Dan", 1).getIntValue("id");
            int eveId = state.newUser("13911000037", "", "Eve", 2).getIntValue("id");
            state.follows.add(me.getId() + ">" + danId);
            state.follows.add(eveId + ">" + me.getId());
        }

        AuRelationShipBaseActivity activity = open("follow_fragment");
        RecyclerView list = loaded(activity.followFragment.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Dan", firstName(list));
    }

    @Test
    public void visitorsTabListsVisitors() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000033", "Iris");
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            int carlId = state.newUser("13911000034", "", "Carl", 1).getIntValue("id");
            state.visitors.put(me.getId(), new java.util.ArrayList<>(java.util.Collections.singletonList(carlId)));
        }

        AuRelationShipBaseActivity activity = open("friends_fragment");
        assertEquals(0, activity.viewPager.getCurrentItem());
        RecyclerView list = loaded(activity.visitorFragment.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carl", firstName(list));
    }
}
