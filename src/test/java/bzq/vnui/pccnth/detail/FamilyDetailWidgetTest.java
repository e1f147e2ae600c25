/*
 * Drives the family detail activity as the function router opens it, then checks the server state
 * after each tap. Each test signs up a user, makes a family whose patriarch is another new user,
 * and starts the page from the intent the router leaves. The familyMembers map is keyed by
 * familyId>userId and holds a role number as its value. Every read and write of that state in
 * these tests holds its monitor.
 */
package bzq.vnui.pccnth.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;

import bzq.vnui.pccnth.R;

import c.m.ScreenTest;
import c.m.m.activity.FamilyDetailActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Before;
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
 * A family's page opened from the router: it shows the family and its members, and applying to
 * join leaves an application (not yet a membership) with the family, or, where the patriarch chose
 * 自动通过, makes the user a member at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyDetailWidgetTest extends ServerTest {
    /**
     * Shared server state; every read and write of its maps here happens inside synchronized
     * (state).
     */
    private final ServerState state = ServerStandIn.state();

    @Before
    public void noScreenLeftOpen() {
        // Initialises the app runtime with the test application before each test.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
    }

    @Test
    public void applyLeavesAnApplication() throws Exception {
        User me = Accounts.signUp("13911000021", "Dora");
        int familyId = bobsFamily("登山队", "13911000022");

        FamilyDetailActivityCMM activity = open(familyId);
        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("登山队"));

        // Tapping apply must record the user under the family with value 0, an application, not
        // the member value 3 used elsewhere.
        assertTrue(Screen.tap(activity, "tv_apply"));
        synchronized (state) {
            assertEquals(Integer.valueOf(0), state.familyMembers.get(familyId + ">" + me.getId()));
        }
    }

    @Test
    public void showsItsMembers() throws Exception {
        Accounts.signUp("13911000023", "Eve");
        int familyId = bobsFamily("合唱团", "13911000024");
        synchronized (state) {
            // One member at 3 and one application at 0; the page must show a count of 2 and 2
            // adapter rows for this setup.
            state.familyMembers.put(familyId + ">" + state.newUser("13911000025", "", "Carl", 1).getIntValue("id"), 3);
            state.familyMembers.put(familyId + ">" + state.newUser("13911000026", "", "Dan", 1).getIntValue("id"), 0);
        }

        FamilyDetailActivityCMM activity = open(familyId);
        assertEquals("家族成员(2)", ((TextView) activity.findViewById(R.id.tv_family_members)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_members_container).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview_members)).getAdapter().getItemCount());
        // getGlobalVisibleRect is true only when part of the view is on screen, so these views are
        // really shown and not just inflated.
        for (int seen : new int[]{R.id.tv_family_name, R.id.tv_family_members, R.id.iv_more, R.id.iv_members_right}) {
            assertTrue(activity.findViewById(seen).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void autoAdoptLetsTheApplicantIn() throws Exception {
        User me = Accounts.signUp("13911000027", "Finn");
        int familyId = bobsFamily("骑行队", "13911000028");
        synchronized (state) {
            state.families.get(familyId).put("join_mode", "0"); // the patriarch picked 自动通过
        }

        FamilyDetailActivityCMM activity = open(familyId);
        // Here the join button is found by its 申请 text, not by its id.
        assertTrue(ScreenTest.tapText(activity, "申请"));
        String key = familyId + ">" + me.getId();
        // The membership is polled until it reaches 3, and the map is read under the lock on each
        // check.
        assertTrue(Screen.until(() -> {
            synchronized (state) {
                return Integer.valueOf(3).equals(state.familyMembers.get(key));
            }
        }));
    }

    /** A family of that name whose patriarch is a new user Bob of that mobile; its id. */
    private int bobsFamily(String name, String bobMobile) {
        synchronized (state) {
            return state.newFamily(name, state.newUser(bobMobile, "", "Bob", 1).getIntValue("id")).getIntValue("id");
        }
    }

    private static FamilyDetailActivityCMM open(int familyId) {
        // The router only starts an activity; its intent is taken from the shadow application, and
        // the page is built from that intent.
        ApiProvider.getPrimaryApi().getFunctionRouter().openFamily(String.valueOf(familyId));
        return Screen.open(FamilyDetailActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
