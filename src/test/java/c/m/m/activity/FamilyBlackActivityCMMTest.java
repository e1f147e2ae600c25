package c.m.m.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(activity.findViewById(com.bravatro.assemble.R.id.tv_relieve).getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
