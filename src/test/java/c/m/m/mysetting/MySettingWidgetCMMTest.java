package c.m.m.mysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.m.activity.BlackListActivityCMM;
import c.m.m.activity.MySettingActivityCMM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screen;

/**
 * 我的设置: the page lists the settings rows, and a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MySettingWidgetCMMTest {

    @Test
    public void blackListRowOpensBlackList() {
        MySettingActivityCMM activity = Screen.open(MySettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), MySettingActivityCMM.class));
        assertTrue(Screen.describe(activity).contains("黑名单"));

        activity.findViewById(R.id.rl_black_list).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlackListActivityCMM.class.getName(), next.getComponent().getClassName());
    }
}
