/*
 * Checks the family blacklist page opened through the router with a family id. Blocks are seeded
 * as "familyId>userId" strings in the server's familyBlocks set. One test reads the listed names
 * and checks that the release control is on screen. The other removes two entries back to back
 * through the widget's presenter and checks that the presenter's own list keeps exactly the third
 * user.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.module.family_black.FamilyBlackWidgetCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Accounts;
import testsupport.Screen;

/** 家族黑名单, opened through the router with the family id: it lists the users the family blocked. */
public class FamilyBlackActivityCMMTest extends ScreenTest {

    @Test
    public void listsTheBlockedUsers() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13934000201", "Patriarch").getId();
        int bobId = newUser("13934000202", "Blocked Bob");
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("帆船会", myId).getIntValue("id");
            state().familyBlocks.add(familyId + ">" + bobId);
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyBlackList(String.valueOf(familyId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyBlackActivityCMM activity = Screen.open(FamilyBlackActivityCMM.class, intent);

        String shown = Screen.describe(activity);
        assertTrue(shown, shown.contains("家族黑名单") && shown.contains("Blocked Bob"));
        // getGlobalVisibleRect returns true only when the release control is actually visible on
        // screen.
        assertTrue(activity.findViewById(com.bravatro.assemble.R.id.tv_relieve).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void twoUsersLetOffOneAfterTheOtherLeaveTheThirdListed() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13771003001", "Patriarch").getId();
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("渔夫会", myId).getIntValue("id");
        }
        for (String mobile : new String[] {"13771003002", "13771003003", "13771003004"}) {
            int id = newUser(mobile, "Blocked " + mobile);
            synchronized (state()) {
                state().familyBlocks.add(familyId + ">" + id);
            }
        }
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyBlackList(String.valueOf(familyId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyBlackActivityCMM activity = Screen.open(FamilyBlackActivityCMM.class, intent);
        FamilyBlackWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        // This is the presenter's live list; the assertions after the settle read the same object,
        // so the removals must change it in place.
        List<User> members = widget.presenter.getMembers();
        assertEquals(3, members.size());
        int third = members.get(2).getId();

        // Both removals are issued before either answer arrives. With users [A, B, C], index 0 is
        // A and index 1 is B as the list stood when tapped, so only C must remain; shifting the
        // indexes after A's removal would take C instead.
        widget.presenter.removeMember(0); // the second tap comes before the first answer
        widget.presenter.removeMember(1);
        // Three seconds are given for both server answers to land.
        Screen.settle(3000);
        assertEquals(1, members.size());
        assertEquals(third, members.get(0).getId());
    }
}
