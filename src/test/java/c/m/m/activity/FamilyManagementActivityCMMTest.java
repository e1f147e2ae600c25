package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.api.ApiProvider;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 家族管理, opened from the family's page (更多) by its patriarch: it opens and shows how
 * applications are taken.
 */
public class FamilyManagementActivityCMMTest extends ScreenTest {

    @Test
    public void opensFromTheFamilyPage() throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp("13934000601", "Patriarch").getId();
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("帆船会", myId).getIntValue("id");
        }

        ApiProvider.getPrimaryApi().getFunctionRouter().openFamily(String.valueOf(familyId));
        FamilyDetailActivityCMM detail = Screen.open(FamilyDetailActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screen.tap(detail, "iv_more"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyManagementActivityCMM activity = Screen.open(FamilyManagementActivityCMM.class, intent);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.auto_adopt),
                ((TextView) activity.findViewById(R.id.tv_apply_setting)).getText().toString());
    }
}
