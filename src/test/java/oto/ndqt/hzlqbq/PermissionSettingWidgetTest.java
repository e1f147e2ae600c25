package oto.ndqt.hzlqbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.chat.ChatNavigator;

import c.m.m.activity.PermissionSettingActivityCMM;

import com.app.model.RuntimeData;
import com.app.util.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The permission settings page opened from the router: a woman is told why (not to miss red
 * packets), and confirming the auto-start advice records that she was sent to that setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PermissionSettingWidgetTest extends ServerTest {

    @Test
    public void womanSeesAdviceAndConfirmsAutoStart() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000051", "Jade");
        ((ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showFollowList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionSettingActivityCMM activity = Screen.open(PermissionSettingActivityCMM.class, intent);

        assertEquals("为了不错过红包，建议进行如下设置：",
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(SPManager.getInstance().getBoolean("back_authority_setting", false));
        assertTrue(Screen.tap(activity, "tv_back_authority_setting"));
        assertTrue(Screen.tap(activity, "tv_confirm"));
        assertTrue(SPManager.getInstance().getBoolean("back_authority_setting", false));
    }
}
