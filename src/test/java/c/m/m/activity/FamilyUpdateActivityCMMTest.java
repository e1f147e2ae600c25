/*
 * Drives the family update page twice in one test and checks that both edits reach the server. The
 * page is first reached from the family detail page's announcement row to edit the notice. It is
 * then reached through the app config's router with a Family whose update_type is "update_name",
 * to rename it. Each time the test types into contentEdit, taps tv_save and expects the page to
 * finish. At the end it reads the family record from the server state to check both fields. next()
 * hands over each started intent in the order the taps and router calls queued them.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;

import app.api.ApiProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The family's notice (from its page's announcement) and name (as the management page's rename row
 * opens it): each is saved on the server through the family presenter, and the page closes.
 */
public class FamilyUpdateActivityCMMTest extends ScreenTest {

    @Test
    public void savesTheNoticeAndTheName() throws Exception {
        int myId = Accounts.signUp("13934000402", "Patriarch").getId();
        int familyId;
        // The server state is read and changed only while holding its monitor, the same lock the
        // final assertions take.
        synchronized (state()) {
            familyId = state().newFamily("帆船会", myId).getIntValue("id");
        }
        // Cleared so that openFamily does not start from a screen an earlier test left current.
        RuntimeData.getInstance().setCurrentActivity(null);
        ApiProvider.getPrimaryApi().getFunctionRouter().openFamily(String.valueOf(familyId));
        FamilyDetailActivityCMM detail = Screen.open(FamilyDetailActivityCMM.class, next());

        assertTrue(Screen.tap(detail, "ll_announcement"));
        FamilyUpdateActivityCMM notice = Screen.open(FamilyUpdateActivityCMM.class, next());
        notice.contentEdit.setText("周末聚会");
        assertTrue(Screen.tap(notice, "tv_save"));
        // isFinishing being true means the save closed the page.
        assertTrue(notice.isFinishing());

        Family family = new Family();
        family.setId(familyId);
        family.setUpdate_type("update_name");
        // The detail page is made current so the router starts the rename page from it.
        RuntimeData.getInstance().setCurrentActivity(detail);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.toFamilyUpdate(family, 20);
        FamilyUpdateActivityCMM rename = Screen.open(FamilyUpdateActivityCMM.class, next());
        rename.contentEdit.setText("银河家族");
        assertTrue(Screen.tap(rename, "tv_save"));
        assertTrue(rename.isFinishing());

        synchronized (state()) {
            assertEquals("周末聚会", state().families.get(familyId).getString("notice"));
            // The notice and the name are stored as separate fields, so the rename must not
            // overwrite the notice saved first.
            assertEquals("银河家族", state().families.get(familyId).getString("name"));
        }
    }

    /**
     * Each call removes the next started intent from the application's queue, so calls must follow
     * the order in which pages were started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
