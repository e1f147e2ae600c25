package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 更改家族条件, opened through the router with the family: ticking the join limit and 保存 saves it
 * on the server and closes the screen.
 */
public class FamilyJoinConditionActivityCMMTest extends ScreenTest {

    @Test
    public void savesTheJoinLimitAndLevels() throws Exception {
        int myId = Accounts.signUp("13934000301", "Patriarch").getId();
        Family family = new Family();
        synchronized (state()) {
            family.setId(state().newFamily("帆船会", myId).getIntValue("id"));
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyJoinCondition(family);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyJoinConditionActivityCMM activity = Screen.open(FamilyJoinConditionActivityCMM.class, intent);
        activity.widget.limitJoinBox.setChecked(true);
        activity.widget.fortuneLevelEdit.setText("5");
        assertTrue(Screen.tap(activity, "tv_save"));
        Screen.settle(3000);

        synchronized (state()) {
            assertEquals("1", String.valueOf(state().families.get(family.getId()).get("join_limit")));
            assertEquals("5", String.valueOf(state().families.get(family.getId()).get("limit_fortune_level")));
        }
        assertTrue(activity.isFinishing());
    }
}
