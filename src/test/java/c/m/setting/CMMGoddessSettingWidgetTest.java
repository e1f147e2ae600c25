package c.m.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.GoddessSettingActivityCMM;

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
 * 女神设置: switching do-not-disturb on asks first; confirmed, it is saved on the server and the
 * switch stays on; cancelled, nothing is saved and the switch goes back off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMGoddessSettingWidgetTest extends ServerTest {

    private static CMMGoddessSettingWidget switchDisturbOn(GoddessSettingActivityCMM activity) {
        CMMGoddessSettingWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        widget.switchButton.setChecked(true);
        Screen.settle(500);
        return widget;
    }

    private static GoddessSettingActivityCMM open() {
        return Screen.open(GoddessSettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GoddessSettingActivityCMM.class));
    }

    @Test
    public void confirmedDisturbIsSaved() throws Exception {
        User me = Accounts.signUp("13931000141", "Goddess");
        GoddessSettingActivityCMM activity = open();
        CMMGoddessSettingWidget widget = switchDisturbOn(activity);

        assertTrue(Screen.tap(activity, "tv_confirm"));

        assertEquals(1, ServerStandIn.state().user(me.getId()).getIntValue("disturb_status"));
        assertTrue(widget.switchButton.isChecked());
    }

    @Test
    public void cancelledDisturbStaysOff() throws Exception {
        User me = Accounts.signUp("13931000142", "Goddess2");
        GoddessSettingActivityCMM activity = open();
        CMMGoddessSettingWidget widget = switchDisturbOn(activity);

        assertTrue(Screen.tap(activity, "tv_cancel"));

        assertEquals(0, ServerStandIn.state().user(me.getId()).getIntValue("disturb_status"));
        assertFalse(widget.switchButton.isChecked());
    }
}
