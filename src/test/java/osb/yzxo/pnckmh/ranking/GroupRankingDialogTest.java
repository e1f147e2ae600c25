/*
 * The test seeds server state with a second user, a two-member group and one group gift from Bob
 * to Mia. The group is put into the primary API under "groupChat" so the chat page opens on it,
 * and the contributor avatar is tapped. The test reads the gold slot of the ranking dialog,
 * switches to the charm tab, and polls until the slot reloads.
 */
package osb.yzxo.pnckmh.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.api.ApiProvider;

import c.m.m.activity.GroupChatActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GroupChat;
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
 * The group's contribution ranking as the group chat opens it from its top-right avatar: the
 * fortune tab puts the member who gave the most diamonds in the group on the gold place, the charm
 * tab the member who received them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GroupRankingDialogTest extends ServerTest {

    @Test
    public void topGiverTakesGold() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13911000081", "Mia");
        ServerState state = ServerStandIn.state();
        int groupId;
        // The user, the group and the gift are created while the state object is locked, the same
        // way the other server-backed tests change it.
        synchronized (state) {
            int bobId = state.newUser("13911000082", "", "Bob", 1).getIntValue("id");
            groupId = state.newGroup("K歌群", me.getId(), bobId).getIntValue("id");
            // Bob sends and Mia receives this gift, and it is the group's only gift. Bob should
            // therefore lead the fortune tab and Mia the charm tab, with "20" asserted as the gold
            // value.
            state.giftSent("/api/groups/send_gift", bobId, me.getId(), 10, 2);
        }
        GroupChat chat = new GroupChat();
        chat.setId(groupId);
        chat.setName("K歌群");
        // The chat page picks up its group from this "groupChat" entry, so it must be set before
        // the activity opens.
        ApiProvider.getPrimaryApi().put("groupChat", chat);
        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));

        // Tapping the avatar by its id name has to succeed, and the dialog it raises is then the
        // latest one Robolectric recorded.
        assertTrue(Screen.tap(activity, "iv_top_right_contribute_avatar"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GroupRankingDialog);
        GroupRankingDialog ranking = (GroupRankingDialog) dialog;
        assertEquals("Bob", ranking.goldNickname.getText().toString());
        assertEquals("20", ranking.goldCharmValue.getText().toString());
        // getGlobalVisibleRect returns true only when some part of the gold nickname actually lies
        // on screen.
        assertTrue(ranking.goldNickname.getGlobalVisibleRect(new android.graphics.Rect()));
        // 魅力 ranks the member who received the most.
        assertEquals("魅力", ranking.charmTab.getText().toString());
        // Switching tabs reloads the ranking, so the loop runs up to 50 settles of 200 until the
        // gold nickname turns to Mia, and only then asserts.
        ranking.charmTab.performClick();
        for (int i = 0; i < 50 && !"Mia".contentEquals(ranking.goldNickname.getText()); i++) {
            Screen.settle(200);
        }
        assertEquals("Mia", ranking.goldNickname.getText().toString());
    }
}
