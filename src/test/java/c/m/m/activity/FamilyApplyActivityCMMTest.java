/*
 * Checks the family review page opened through the router with a family id. Applications are
 * seeded in the server's familyMembers map under keys of the form "familyId>userId" with the value
 * 0. Accepting a ticked row changes that value to 3, while refusing removes the key outright. Each
 * test waits for the presenter's member list to fill before it taps, since the rows come from the
 * server.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import feature.family.widgets.apply.FamilyApplyWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 审核, opened by the patriarch through the router with the family id: it lists who applied to
 * join (the family auth presenter), and 同意 on the ticked one makes that user a member on the
 * server while the other stays an application.
 */
public class FamilyApplyActivityCMMTest extends ScreenTest {

    @Test
    public void listsTheApplicationsAndAcceptsOne() throws Exception {
        // Clears the current activity so the router starts the next page from the application,
        // where getNextStartedActivity finds it.
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13934000101", "Patriarch").getId();
        int bobId = newUser("13934000102", "Bob");
        int carlId = newUser("13934000103", "Carl");
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("帆船会", myId).getIntValue("id");
            // Value 0 marks a pending application; with familyId 7 and Bob's id 12 the key is
            // "7>12".
            state().familyMembers.put(familyId + ">" + bobId, 0);
            state().familyMembers.put(familyId + ">" + carlId, 0);
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyReview(String.valueOf(familyId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyApplyActivityCMM activity = Screen.open(FamilyApplyActivityCMM.class, intent);
        FamilyApplyWidget widget = activity.findViewById(R.id.widget);
        // Waits in 100 ms steps, up to 1000 of them, until both applications are listed.
        for (int i = 0; i < 1000 && widget.presenter.getMembers().size() < 2; i++) {
            Screen.settle(100);
        }
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Carl"));

        // Bob's row is found by his id in the presenter's list, so the test does not depend on the
        // order the rows come back in.
        tapInRow(widget.recyclerView, indexOf(widget.presenter.getMembers(), bobId), R.id.iv_check);
        assertTrue(Screen.tap(activity, "tv_agree"));
        // Waits for the 已同意 text, the page's sign that the server answered.
        for (int i = 0; i < 1000 && !Screen.describe(activity).contains("已同意"); i++) {
            Screen.settle(100);
        }
        synchronized (state()) {
            // Only the ticked application changes: Bob's entry becomes 3 and Carl's stays 0.
            assertEquals(Integer.valueOf(3), state().familyMembers.get(familyId + ">" + bobId));
            assertEquals(Integer.valueOf(0), state().familyMembers.get(familyId + ">" + carlId));
        }
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("已同意"));
    }

    @Test
    public void refusesOne() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13934000104", "Patriarch").getId();
        int bobId = newUser("13934000105", "Bob");
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("钓鱼会", myId).getIntValue("id");
            state().familyMembers.put(familyId + ">" + bobId, 0);
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyReview(String.valueOf(familyId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyApplyActivityCMM activity = Screen.open(FamilyApplyActivityCMM.class, intent);
        FamilyApplyWidget widget = activity.findViewById(R.id.widget);
        for (int i = 0; i < 1000 && widget.presenter.getMembers().isEmpty(); i++) {
            Screen.settle(100);
        }
        // Bob is the only application, so row 0 is his.
        tapInRow(widget.recyclerView, 0, R.id.iv_check);
        assertTrue(Screen.tap(activity, "tv_refuse"));
        synchronized (state()) {
            // A refused application leaves no entry at all, not a changed value.
            assertFalse(state().familyMembers.containsKey(familyId + ">" + bobId));
        }
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("已拒绝"));
    }
}
