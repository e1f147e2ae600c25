package bzq.vnui.pccnth.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.ApiProvider;

import c.m.m.activity.FamilyDetailActivityCMM;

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
 * A family's page opened from the router: it shows the family, and applying to join leaves an
 * application (not yet a membership) with the family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WbogFamilyDetailWidgetTest extends ServerTest {

    @Test
    public void applyLeavesAnApplication() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000021", "Dora");
        ServerState state = ServerStandIn.state();
        int familyId;
        synchronized (state) {
            familyId = state.newFamily("登山队", state.newUser("13911000022", "", "Bob", 1).getIntValue("id"))
                    .getIntValue("id");
        }

        ApiProvider.getPrimaryApi().getFunctionRouter().openFamily(String.valueOf(familyId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyDetailActivityCMM activity = Screen.open(FamilyDetailActivityCMM.class, intent);
        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("登山队"));

        assertTrue(Screen.tap(activity, "tv_apply"));
        synchronized (state) {
            assertEquals(Integer.valueOf(0), state.familyMembers.get(familyId + ">" + me.getId()));
        }
    }
}
