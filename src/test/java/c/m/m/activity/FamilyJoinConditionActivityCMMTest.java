package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import app.api.ApiFactory;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 更改家族条件, opened through the router with the family: ticking the join limit and 保存 saves it
 * on the server and closes the screen; reopened, the screen shows it again.
 */
public class FamilyJoinConditionActivityCMMTest extends ScreenTest {

    @Test
    public void savesTheJoinLimitAndLevels() throws Exception {
        int myId = Accounts.signUp("13934000301", "Patriarch").getId();
        // Only the id is set, so the first page starts from a family with default conditions.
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
        // Gives the save request three seconds to reach the server before its state is read.
        Screen.settle(3000);

        synchronized (state()) {
            // The stored values are compared as strings, so the check passes whether the server
            // holds a number or text; a ticked limit is stored as 1.
            assertEquals("1", String.valueOf(state().families.get(family.getId()).get("limit_join")));
            assertEquals("5", String.valueOf(state().families.get(family.getId()).get("limit_fortune_level")));
        }
        assertTrue(activity.isFinishing());

        // Reopened with the family as the server now answers it, the limit shows ticked.
        AtomicReference<Family> saved = new AtomicReference<>();
        // The family is fetched from the server; the callback drops the answer into the reference,
        // which Screen.await then waits on.
        ApiFactory.getWalletApi().getFamilyDetail(String.valueOf(family.getId()), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family answer) {
                saved.set(answer);
            }
        });
        // The reopened page is given the server's answer rather than the id-only object, so the
        // ticked box can only come from the saved data.
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyJoinCondition(Screen.await(saved));
        FamilyJoinConditionActivityCMM reopened = Screen.open(FamilyJoinConditionActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(reopened.widget.limitJoinBox.isChecked());
    }
}
