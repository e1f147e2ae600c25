/*
 * Opens the edit-info page under Robolectric on SDK 35 with the server test base, and taps the
 * first profile row to show the avatar tip. It then checks what each of the tip's buttons does to
 * the dialog and to the queue of started activities. tapAvatarRow clears that queue after the tip
 * appears, so later checks see only what a button started.
 */
package c.m.editinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import c.m.m.activity.EditInfoActivityCMM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The avatar tip of edit-info (头像 row) asks 是否更换头像？: its OK closes the tip and opens the
 * gallery to pick the new avatar; cancel only closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMAvatarTipDialogTest extends ServerTest {

    /**
     * Child 0 of the profile list is the avatar row; ShadowDialog.getLatestDialog returns the last
     * dialog shown, asserted to be the tip.
     */
    private static Dialog tapAvatarRow(EditInfoActivityCMM activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        rows.getChildAt(0).performClick();
        Screen.settle(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CMMAvatarTipDialog);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tip;
    }

    /**
     * Each test signs up its own account before opening, because the page loads the current
     * account's profile.
     */
    private static EditInfoActivityCMM open(String mobile) throws Exception {
        Accounts.signUp(mobile, "Avatar");
        return Screen.open(EditInfoActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), EditInfoActivityCMM.class));
    }

    @Test
    public void okOpensTheGallery() throws Exception {
        EditInfoActivityCMM activity = open("13931000181");
        Dialog tip = tapAvatarRow(activity);
        assertTrue(Screen.describe(activity).contains("\"是否更换头像？\""));

        tip.findViewById(R.id.tv_ok).performClick();

        assertFalse(tip.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The gallery is recognised by its activity class lying in the picture library's package.
        assertTrue(next.getComponent().getClassName().startsWith("com.luck.picture.lib."));
    }

    @Test
    public void cancelOnlyCloses() throws Exception {
        EditInfoActivityCMM activity = open("13931000182");
        Dialog tip = tapAvatarRow(activity);

        tip.findViewById(R.id.tv_cancel).performClick();

        assertFalse(tip.isShowing());
        // Null means cancel started no activity after the queue was cleared.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
