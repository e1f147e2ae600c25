/*
 * Opens the chat menu for a conversation with a second user created on the server. It then checks
 * that following that user and adding a remark are each recorded in the server state under the key
 * made of my id, '>' and Bob's id. The two static ids are filled by openWithBob and read by the
 * assertions, so each test must call it first.
 */
package c.m.m.chatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.api.ApiProvider;

import c.m.ScreenTest;
import c.m.m.activity.CMMChatMenuActivity;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 会话菜单 of a chat with Bob: 关注 follows Bob on the server, and 添加备注名 saves the remark there.
 */
public class ChatMenuWidgetCMMTest extends ScreenTest {

    private static int myId;
    private static int bobId;

    /**
     * Bob's number is the caller's number with its last digit replaced by 9, which keeps each
     * test's pair of numbers distinct; the partner reaches the activity through the intent_form
     * extra, which must be set before open.
     */
    private static CMMChatMenuActivity openWithBob(String mobile) throws Exception {
        myId = Accounts.signUp(mobile, "Me").getId();
        bobId = newUser(mobile.substring(0, 10) + "9", "Bob");
        User bob = new User();
        bob.setId(bobId);
        bob.setNickname("Bob");
        ApiProvider.getPrimaryApi().putExtra("intent_form", bob);
        return open(CMMChatMenuActivity.class);
    }

    @Test
    public void followFollowsTheChatPartner() throws Exception {
        CMMChatMenuActivity activity = openWithBob("13912340801");

        assertTrue(Screen.tap(activity, "tv_follow"));

        ServerState state = ServerStandIn.state();
        // The state is read under its lock, as the other tests here do.
        synchronized (state) {
            assertTrue(state.follows.contains(myId + ">" + bobId));
        }
        // Besides the server record, the follow button itself must end up selected.
        assertTrue(activity.findViewById(R.id.tv_follow).isSelected());
    }

    @Test
    public void remarkIsSaved() throws Exception {
        CMMChatMenuActivity activity = openWithBob("13912340811");

        assertTrue(tapText(activity, "添加备注名"));
        // The remark field belongs to the dialog that the menu item opened, so it is looked up on
        // the latest dialog, not on the activity.
        EditText remark = ShadowDialog.getLatestDialog().findViewById(R.id.et_remark);
        remark.setText("老同学");
        assertTrue(Screen.tap(activity, "tv_confirm"));

        ServerState state = ServerStandIn.state();
        synchronized (state) {
            assertEquals("老同学", state.remarks.get(myId + ">" + bobId));
        }
    }
}
