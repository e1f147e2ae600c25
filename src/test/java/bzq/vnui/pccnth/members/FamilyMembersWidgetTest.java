/*
 * Opens the family members activity as the router opens it for a patriarch, then drives the member
 * list and the menu that a row click opens. After each action it checks the server state. Members
 * are stored in familyMembers under familyId>userId with a role number, 3 for the plain member set
 * up here. Muting adds the same key to familyMuted, and kicking removes the member entry. The
 * tapItem helpers find menu entries by their tv_name text inside the latest dialog, and lay out
 * any list on the way so its rows exist.
 */
package bzq.vnui.pccnth.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bzq.vnui.pccnth.R;

import c.m.m.activity.FamilyMembersActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The family members page as the patriarch opens it from the router: it lists the members under a
 * tab with their count, and a member's row menu makes that member an elder on the server, mutes
 * them (the menu then offers to lift it) and puts them out of the family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyMembersWidgetTest extends ServerTest {

    @Test
    public void patriarchListsMembersAndMakesAnElder() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000061", "Kate");
        ServerState state = ServerStandIn.state();
        int familyId;
        int bobId;
        synchronized (state) {
            bobId = state.newUser("13911000062", "", "Bob", 1).getIntValue("id");
            familyId = state.newFamily("帆船会", me.getId()).getIntValue("id");
            // The other user joins as a plain member with role 3; the signed-up user is the
            // patriarch.
            state.familyMembers.put(familyId + ">" + bobId, 3);
        }
        FamilyMembersWidget widget = openMembers(familyId).findViewById(R.id.widget);
        // Two members are expected, both in the tab title and as two adapter rows.
        assertEquals("家族成员(2人)", widget.pagerAdapter.getPageTitle(0).toString());
        RecyclerView members = widget.memberListFragment.recyclerView;
        assertTrue(members.getGlobalVisibleRect(new android.graphics.Rect()));
        layOut(members);
        assertEquals(2, members.getAdapter().getItemCount());
        // Label and close are the same, so only one tap is made; the member's role must then go
        // from 3 to 2.
        assertTrue(tapItem(rowOf(members, "Bob"), "设为管理员", "设为管理员"));
        synchronized (state) {
            assertEquals(Integer.valueOf(2), state.familyMembers.get(familyId + ">" + bobId));
        }
    }

    @Test
    public void patriarchMutesAndKicksAMember() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000063", "Lena");
        ServerState state = ServerStandIn.state();
        int familyId;
        int bobId;
        synchronized (state) {
            bobId = state.newUser("13911000064", "", "Bob", 1).getIntValue("id");
            familyId = state.newFamily("划艇会", me.getId()).getIntValue("id");
            state.familyMembers.put(familyId + ">" + bobId, 3);
        }
        FamilyMembersActivityCMM activity = openMembers(familyId);
        RecyclerView members = ((FamilyMembersWidget) activity.findViewById(R.id.widget)).memberListFragment.recyclerView;

        // Muting adds familyId>bobId to the muted set.
        assertTrue(tapItem(rowOf(members, "Bob"), "禁言", "禁言"));
        synchronized (state) {
            assertTrue(state.familyMuted.contains(familyId + ">" + bobId));
        }
        // Once the member is muted, the row's menu offers 取消禁言, and the menu is then left through
        // its 取消 entry; only that both entries were found is checked.
        assertTrue(tapItem(rowOf(members, "Bob"), "取消禁言", "取消"));

        assertTrue(tapItem(rowOf(members, "Bob"), "踢出家族", "踢出家族"));
        // Kicking asks for a confirm, and after it the member entry is gone.
        assertTrue(Screen.tap(activity, "tv_confirm"));
        synchronized (state) {
            assertFalse(state.familyMembers.containsKey(familyId + ">" + bobId));
        }
    }

    /** The patriarch's members page of a family of two, opened as the router opens it. */
    private static FamilyMembersActivityCMM openMembers(int familyId) {
        Family family = new Family();
        family.setId(familyId);
        // Role 1 and a count of 2 make this the patriarch's view of a two-person family.
        family.setRole(1);
        family.setUser_num(2);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.showFamilyMembers(family);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screen.open(FamilyMembersActivityCMM.class, intent);
    }

    /** Taps the member's row, then the item label on its menu (closing it with close if it differs). */
    private static boolean tapItem(View row, String label, String close) {
        row.performClick();
        // The row click opens a dialog, and its decor view is searched for the entries.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Short-circuits: when the label is missing, close is not tapped; when label and close
        // match, only one tap is made.
        boolean found = tapItem(menu, label) && (label.equals(close) || tapItem(menu, close));
        // Settles the app after the taps, before the caller reads the server state.
        Screen.settle(3000);
        return found;
    }

    /**
     * Lays the list out on each call so holders exist for every position it reads; returns null
     * when no row's tv_nickname equals the nickname.
     */
    private static View rowOf(RecyclerView members, String nickname) {
        layOut(members);
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            View row = members.findViewHolderForAdapterPosition(i).itemView;
            if (nickname.contentEquals(((TextView) row.findViewById(R.id.tv_nickname)).getText())) {
                return row;
            }
        }
        return null;
    }

    /** Lays the list out at screen size, as a phone shows it, so its rows can be read and tapped. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search for a view whose tv_name text equals the label. A RecyclerView is laid
     * out first, and its rows are tried before their descendants; only rows present as children
     * count. The first match is clicked and true is returned.
     */
    private static boolean tapItem(View view, String label) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = row.findViewById(R.id.tv_name);
                if (name != null && label.contentEquals(name.getText())) {
                    row.performClick();
                    return true;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapItem(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
