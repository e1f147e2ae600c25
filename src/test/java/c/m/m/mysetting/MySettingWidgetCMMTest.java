package c.m.m.mysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.m.activity.BlackListActivityCMM;
import c.m.m.activity.MySettingActivityCMM;

import com.app.dialog.CustomConfirmDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 我的设置: the page lists the settings rows, and a row opens its page; 退出登录 asks its question first: cancel
 * keeps the user logged in, confirm ends the session and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MySettingWidgetCMMTest extends ServerTest {

    @Test
    public void blackListRowOpensBlackList() {
        MySettingActivityCMM activity = Screen.open(MySettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), MySettingActivityCMM.class));
        // The row's label must appear in Screen.describe's text before its view is clicked.
        assertTrue(Screen.describe(activity).contains("黑名单"));

        activity.findViewById(R.id.rl_black_list).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlackListActivityCMM.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenShowsTheLoginScreen() throws Exception {
        User me = Accounts.signUp("13912341603", "Leo");
        MySettingActivityCMM activity = Screen.open(MySettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), MySettingActivityCMM.class));

        assertTrue(Screen.tap(activity, "tv_logout"));
        // The logout tap's dialog is taken as the latest dialog shown, so no other dialog may open
        // between that tap and this line.
        CustomConfirmDialog dialog = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", dialog.contentView.getText().toString());
        // Cancelling must leave the login flag in RuntimeData true.
        assertTrue(Screen.tap(activity, "tv_cancel"));
        assertTrue(RuntimeData.getInstance().getLoginStatus());

        // Thread.sleep lets real wall-clock time pass before the next tap; it does not only
        // advance the main looper.
        Thread.sleep(600);
        assertTrue(Screen.tap(activity, "tv_logout"));
        // The started-activity queue is cleared here, so the intent read after the confirm is the
        // one that the confirm started and not one left over from earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(Screen.tap(activity, "tv_confirm"));

        assertFalse(RuntimeData.getInstance().getLoginStatus());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        synchronized (ServerStandIn.state()) {
            assertFalse(ServerStandIn.state().sessions.containsValue(me.getId()));
        }
    }
}
