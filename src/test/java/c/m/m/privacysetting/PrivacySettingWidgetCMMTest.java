package c.m.m.privacysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.m.activity.PrivacySettingActivityCMM;
import c.m.m.permissionmanager.SystemPermissionManagerActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 隐私设置: switching "hide gifts" on saves it on the server and the page shows it on when opened
 * again; 退出登录 ends the session on the server and the app's login; the permission row opens the system permission page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacySettingWidgetCMMTest extends ServerTest {

    private static PrivacySettingWidgetCMM open() {
        PrivacySettingActivityCMM activity = Screen.open(PrivacySettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacySettingActivityCMM.class));
        return activity.findViewById(com.bravatro.assemble.R.id.widget);
    }

    @Test
    public void hideGiftIsSavedAndShownAgain() throws Exception {
        User me = Accounts.signUp("13931000051", "Private");
        PrivacySettingWidgetCMM widget = open();
        // A new account starts with the switch off, so the checked state seen later comes from
        // this test.
        assertFalse(widget.hideGiftSwitch.isChecked());

        // The switch is changed in code, not tapped; the save has to follow from that change
        // alone.
        widget.hideGiftSwitch.setChecked(true);
        Screen.settle(3000);

        // After settling, the server must hold hidden_gift as "1" for this user.
        assertEquals("1", ServerStandIn.state().user(me.getId()).getString("hidden_gift"));
        // open() builds a second page, so the checked switch reflects what that page loads and not
        // the first widget.
        assertTrue(open().hideGiftSwitch.isChecked());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        User me = Accounts.signUp("13931000052", "Leaving");
        PrivacySettingWidgetCMM widget = open();
        // The account must have a session before logout; otherwise the false checked below would
        // prove nothing.
        assertTrue(ServerStandIn.state().sessions.containsValue(me.getId()));

        // The click goes to the widget's own logout view, and the test takes no confirmation step
        // after it.
        widget.findViewById(com.bravatro.assemble.R.id.tv_logout).performClick();
        Screen.settle(3000);

        assertFalse(ServerStandIn.state().sessions.containsValue(me.getId()));
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        Accounts.signUp("13772100031", "Gone");
        open().findViewById(com.bravatro.assemble.R.id.tv_logout).performClick();
        Screen.settle(3000);

        assertFalse(RuntimeData.getInstance().getLoginStatus());
        // After logout, the user held in RuntimeData has id 0 instead of the signed-up account's
        // id.
        assertEquals(0, RuntimeData.getInstance().getUser().getId());
    }

    @Test
    public void permissionRowOpensThePermissionPage() throws Exception {
        Accounts.signUp("13931000053", "Permits");
        PrivacySettingWidgetCMM widget = open();

        // The permission row is clicked on the widget itself, and the started intent must name the
        // system permission page.
        widget.findViewById(com.bravatro.assemble.R.id.rl_permission_manager).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemPermissionManagerActivityCMM.class.getName(), next.getComponent().getClassName());
    }
}
