package c.m.m.aboutme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.api.ApiFactory;
import app.api.ApiProvider;

import c.m.m.activity.AboutMeActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.braletia.shape.AnsenTextView;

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
 * 关于我们: three quick taps on the app icon open the hidden UID search, and searching an id opens
 * that user's page; an id of no user opens nothing. The page shows the app's version and the
 * account's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AboutMeWidgetCMMTest extends ServerTest {

    /**
     * Three clicks on iv_app bring up the search dialog; its edit field is then taken from the
     * latest dialog, so the dialog must be showing by the third click or the lookup finds the
     * wrong dialog or none.
     */
    private static void search(AboutMeActivityCMM activity, String uid) {
        for (int i = 0; i < 3; i++) {
            activity.findViewById(com.bravatro.assemble.R.id.iv_app).performClick();
        }
        EditText input = ShadowDialog.getLatestDialog().findViewById(com.bravatro.assemble.R.id.edit);
        input.setText(uid);
        assertTrue(Screen.tap(activity, "tv_search"));
    }

    /**
     * Opens the page with a bare intent carrying no extras, so it shows whatever the signed-in
     * account gives it.
     */
    private static AboutMeActivityCMM open() {
        return Screen.open(AboutMeActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutMeActivityCMM.class));
    }

    @Test
    public void tripleTapSearchOpensTheUser() throws Exception {
        User other = Accounts.signUp("13931000041", "Found");
        Accounts.signUp("13931000042", "Searcher");
        AboutMeActivityCMM activity = open();

        // The id is padded with a space on each side, so the match must still hold when the typed
        // text has surrounding spaces.
        search(activity, " " + other.getId() + " ");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivityCMM.class.getName(), next.getComponent().getClassName());
        // The started intent's parameter, read back through the primary API, must be a UserForm
        // whose userid is the found user's id.
        assertEquals(other.getId(), ((UserForm) ApiProvider.getPrimaryApi().getParam(next)).userid);
    }

    @Test
    public void anUnknownUidOpensNothing() throws Exception {
        Accounts.signUp("13931000043", "Searcher2");
        AboutMeActivityCMM activity = open();
        // Drops activity starts queued earlier, so the null check below sees only what the search
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        search(activity, "999999");

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With no match, the search dialog stays showing instead of closing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheAccountsStatus() throws Exception {
        Accounts.signUp("13931000045", "Leaving");
        // The server's user record is changed under the state's lock, the same lock every other
        // access in these tests takes.
        synchronized (ServerStandIn.state()) {
            JSONObject user = ServerStandIn.state().findByMobile("13931000045");
            user.put("status", 5);
            user.put("status_text", "注销中");
        }
        // Refreshes with no callback; the wait below polls the app's cached user until it shows
        // status 5, and only then is the page opened.
        ApiFactory.getAccountApi().refreshUserInfo(null);
        assertTrue(Screen.until(() -> ApiFactory.getAccountApi().getCurrentUser().getStatus() == 5));
        AboutMeActivityCMM activity = open();

        AnsenTextView status = activity.findViewById(com.bravatro.assemble.R.id.tv_status);
        assertEquals("注销中", status.getText().toString());
        assertTrue(status.isSelected());
    }

    @Test
    public void showsTheVersion() throws Exception {
        Accounts.signUp("13931000044", "Reader");
        AboutMeActivityCMM activity = open();

        // The described screen doubles as the failure message, so a miss shows what the page did
        // show; the version is matched with its quotes.
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("\"V1.0\""));
    }
}
