/*
 * Walks the create-family page from the router's intent to the family square. A first tap with
 * both fields empty must be refused by a toast and create nothing. A name and a notice then create
 * exactly one family in the server's state, the page closes, and the square opened afterwards
 * shows the new name.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.ScreenTest;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 创建家族, opened through the router as the family square does: an empty name is refused with the
 * page's message; a name and a notice make the family on the server, and the square shows it.
 */
public class CreateFamilyActivityCMMTest extends ScreenTest {

    @Test
    public void createsTheFamilyWithItsNameAndNotice() throws Exception {
        Accounts.signUp("13934000401", "Founder");
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openCreateFamily();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateFamilyActivityCMM activity = Screen.open(CreateFamilyActivityCMM.class, intent);

        assertTrue(Screen.tap(activity, "tv_create"));
        assertTrue(Screen.toasted("家族名称不能为空"));

        activity.nameEdit.setText("星辰家族");
        activity.noticeEdit.setText("每晚九点语音");
        Thread.sleep(600);
        assertTrue(Screen.tap(activity, "tv_create"));
        JSONObject family;
        synchronized (state()) {
            // Exactly one family: the refused first tap created none.
            assertEquals(1, state().families.size());
            family = state().families.values().iterator().next();
        }
        assertEquals("星辰家族", family.getString("name"));
        assertEquals("每晚九点语音", family.getString("notice"));
        assertTrue(activity.isFinishing());

        // The square is opened fresh, so it reads the family from the server rather than from the
        // closed page.
        FamilyListPageActivityCMM square = open(FamilyListPageActivityCMM.class);
        assertEquals("星辰家族", ((TextView) square.findViewById(com.bravatro.assemble.R.id.tv_family_name)).getText().toString());
    }
}
