/*
 * Opens the family chat through the router for a family the signed-up user leads, with one plain
 * member who has sent a gift recorded under the family gift api. It then taps the top-right
 * contribution avatar. The dialog that appears must be a FamilyRankingDialog with that member in
 * the gold place at 30, and the gold nickname and the love tab must be on screen.
 */
package bzq.vnui.pccnth.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import c.m.m.activity.FamilyChatActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The family's contribution ranking as the family chat opens it from its top-right avatar: the
 * fortune tab puts the member who gave the most diamonds in the family on the gold place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyRankingDialogTest extends ServerTest {

    @Test
    public void topGiverTakesGold() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000121", "Pia");
        ServerState state = ServerStandIn.state();
        int familyId;
        synchronized (state) {
            int bobId = state.newUser("13911000122", "", "Bob", 1).getIntValue("id");
            familyId = state.newFamily("茶友会", me.getId()).getIntValue("id");
            // The member joins with role 3 before the gift is recorded.
            state.familyMembers.put(familyId + ">" + bobId, 3);
            // One gift from the member to the signed-up user through the family gift path; the
            // gold value expected below is 30.
            state.giftSent("/api/families/send_gift", bobId, me.getId(), 10, 3);
        }
        Family family = new Family();
        // Only the family id is set before the router opens the chat.
        family.setId(familyId);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openFamilyChat(family);
        Screen.settle(3000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyChatActivityCMM activity = Screen.open(FamilyChatActivityCMM.class, intent);

        assertTrue(Screen.tap(activity, "iv_top_right_contribute_avatar"));
        // The latest dialog is the one the avatar tap opened, and it must be the ranking dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FamilyRankingDialog);
        FamilyRankingDialog ranking = (FamilyRankingDialog) dialog;
        assertEquals("Bob", ranking.goldNicknameView.getText().toString());
        assertEquals("30", ranking.goldCharmView.getText().toString());
        // Both views must be on screen, not only filled in.
        assertTrue(ranking.goldNicknameView.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(ranking.loveTabView.getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
