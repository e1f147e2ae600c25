/*
 * Drives the app under Robolectric against the server state held in ServerStandIn, with Bob acting
 * from outside through Accounts.peerPosts while Ann's screens react to what arrives over the push
 * socket. Each test signs up two fresh phone numbers and opens the main screen through mainScreen
 * so the socket is connected. It then acts as the peer and polls for the expected change, at most
 * 100 rounds of Screen.settle plus a real sleep. Server records such as call dialogs are read only
 * inside blocks synchronized on ServerStandIn.state(), because requests change those same objects
 * while the test reads them.
 */
package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiProvider;
import app.videocall.VideoCallManager;
import c.m.m.activity.ChatActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.dialog.RedPacketDialog;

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
 * 聊天: what the other user does reaches the app over the push socket that the main screen
 * connects: the open chat shows a text and the 消息 list has the conversation with its time; a call
 * rings and is answered; a red packet, named so in the list, opens for its share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatPushTest extends ServerTest {

    /** The other user (a second phone) sends a text over HTTP. */
    static void peerSends(User from, User to, String text) throws Exception {
        // The text goes into the form body as it is, with no URL encoding, so callers pass words
        // without & or =; content_type text/normal makes it a plain text message.
        Accounts.peerPosts(from, "/api/chats/create", "user_id=" + to.getId() + "&content_type=text/normal&content=" + text);
    }

    /** The logged-in user's main screen, once its push socket is connected. */
    private static MainActivity mainScreen() throws Exception {
        app.websocket.EventBus2.getInstance().release(); // the earlier test's user's socket, as a logout drops it
        // Opening MainActivity is what connects the socket, so peer actions after this method
        // returns reach the app by push.
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screen.pushConnected();
        return main;
    }

    @Test
    public void textFromTheOtherUserShowsInTheOpenChatAndTheList() throws Exception {
        // Bob is the peer. The test acts as Ann: it opens a chat with Bob, and Bob's message is
        // addressed to Ann.
        User bob = Accounts.signUp("13933100101", "Bob");
        User ann = Accounts.signUp("13933100102", "Ann");
        mainScreen();
        // openChat only starts an activity, and Robolectric records that intent without launching
        // it, so the test takes the intent and opens ChatActivityCMM itself to reach its widget.
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(bob.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CMMChatWidget widget = Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);

        peerSends(bob, ann, "hello");
        boolean shown = false;
        // Each round settles the UI and then sleeps 100 ms of real time; the loop stops as soon as
        // any message in the presenter's list carries the text.
        for (int i = 0; i < 100 && !shown; i++) {
            Screen.settle(200);
            Thread.sleep(100); // the push comes in real time
            for (ChatMsgDM m : widget.presenter.getMessageList()) {
                // The |= keeps shown true once the text is found, even though later messages in
                // the same pass differ.
                shown |= "hello".equals(m.getTextContent());
            }
        }
        assertTrue(shown);
        // The same push also stores the conversation locally, keyed by Bob's id, with his nickname
        // as the name it shows.
        ChatListDM row = ChatListDM.findByUserId(bob.getId());
        assertNotNull(row);
        assertEquals("Bob", row.getShowName());
    }

    @Test
    public void messageListRowShowsItsLastMessagesTimeAsTheChatDoes() throws Exception {
        User bob = Accounts.signUp("13933100103", "Bob");
        User ann = Accounts.signUp("13933100104", "Ann");
        MainActivity main = mainScreen();
        peerSends(bob, ann, "hello");
        // No chat is open in this test, so the wait is only for the local conversation row to
        // exist.
        for (int i = 0; i < 100 && ChatListDM.findByUserId(bob.getId()) == null; i++) {
            Screen.settle(100);
            Thread.sleep(100); // the push comes in real time
        }
        Screen.tap(main, "tv_tab_message");

        // rowOf searches the whole window for the visible text Bob and returns the view two levels
        // above it.
        View row = rowOf(main.getWindow().getDecorView(), "Bob");
        assertNotNull(row);
        String time = String.valueOf(((TextView) row.findViewById(R.id.tv_time)).getText());
        // The expected text comes from the same formatter applied to the stored updatedAt, so the
        // row has to show that stored time, not a fixed string; the next check rules out both
        // sides being empty.
        assertEquals(BaseUtil.getP2PChatTime(ChatListDM.findByUserId(bob.getId()).getUpdatedAt(), main), time);
        assertTrue(!time.isEmpty());
    }

    @Test
    public void callFromTheOtherUserRingsOnTheMainScreenAndIsAnswered() throws Exception {
        User bob = Accounts.signUp("13933100105", "Bob");
        User ann = Accounts.signUp("13933100106", "Ann");
        mainScreen();

        // An audio call from Bob creates a server dialog record whose receiver is Ann, and its
        // push makes VideoCallManager show a dialog on Ann's main screen.
        Accounts.peerPosts(bob, "/api/dialogs/call", "receiver_id=" + ann.getId() + "&type=audio");
        Dialog ringing = null;
        // ringing stays null until the manager holds a dialog, and the loop keeps waiting until
        // that dialog is showing.
        for (int i = 0; i < 100 && (ringing == null || !ringing.isShowing()); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the push comes in real time
            ringing = VideoCallManager.getInstance().getVideoChatDialog();
        }
        assertTrue(ringing.isShowing());
        JSONObject call;
        synchronized (ServerStandIn.state()) {
            // Finds this call's server record by its receiver id, and get() fails the test if
            // there is none. The same JSONObject is read again later to follow its action field.
            call = ServerStandIn.state().dialogs.values().stream().filter(d -> d.getJSONObject("receiver").getIntValue("id") == ann.getId()).findFirst().get();
        }
        TextView answer = ringing.findViewById(R.id.tv_answer);
        assertEquals("接听", answer.getText().toString());

        // Tapping answer sends Ann's response, and the server writes accept into the record's
        // action.
        answer.performClick();
        for (int i = 0; i < 100 && !"accept".equals(action(call)); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time
        }
        assertEquals("accept", action(call));

        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        ringing.findViewById(R.id.iv_dialog_close).performClick(); // the call ends and its screen goes
        // Waits for both the dialog closing and the server recording close, since either one can
        // come first.
        for (int i = 0; i < 100 && (ringing.isShowing() || !"close".equals(action(call))); i++) {
            Screen.settle(100);
            Thread.sleep(100);
        }
        assertEquals("close", action(call));
        assertTrue(!ringing.isShowing());
    }

    @Test
    public void callAnsweredAndEndedByTheOtherUserIsFollowedOnTheCallersScreen() throws Exception {
        User bob = Accounts.signUp("13933100109", "Bob");
        Accounts.signUp("13933100110", "Ann");
        // Granted up front because placing a call from the chat screen needs camera and microphone
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        mainScreen();
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(bob.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CMMChatWidget widget = Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);
        // Ann calls Bob from the chat's call button; the loop waits for the server record whose
        // receiver is Bob.
        widget.findViewById(R.id.iv_call).performClick();
        JSONObject call = null;
        for (int i = 0; i < 100 && call == null; i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time
            synchronized (ServerStandIn.state()) {
                call = ServerStandIn.state().dialogs.values().stream().filter(d -> d.getJSONObject("receiver").getIntValue("id") == bob.getId()).findFirst().orElse(null);
            }
        }
        // Extra settling lets the call screen appear before its fields are read.
        Screen.settle(1000);
        com.app.calldialog.dialog.VideoChatDialog screen = VideoCallManager.getInstance().getVideoChatDialog();
        assertTrue(screen.timeoutText.isShown()); // 正在等待对方接受邀请…

        // Bob accepts over HTTP with the call's id. Ann's screen learns of this only from the
        // push, which hides the waiting text.
        Accounts.peerPosts(bob, "/api/dialogs/response", "id=" + call.getString("id") + "&response_type=accept");
        for (int i = 0; i < 100 && screen.timeoutText.isShown(); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the push comes in real time
        }
        assertTrue(!screen.timeoutText.isShown()); // answered: the call is on
        assertTrue(screen.isShowing());

        // Bob hangs up through the close endpoint, and Ann's call screen has to dismiss on that
        // push alone.
        Accounts.peerPosts(bob, "/api/dialogs/close", "id=" + call.getString("id"));
        for (int i = 0; i < 100 && screen.isShowing(); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the push comes in real time
        }
        assertTrue(!screen.isShowing()); // hung up there: the call's screen goes
    }

    @Test
    public void redPacketFromTheOtherUserOpensForItsShareOnce() throws Exception {
        User bob = Accounts.signUp("13933100107", "Bob");
        User ann = Accounts.signUp("13933100108", "Ann");
        // Bob is given 30 diamonds so he can send a 30-diamond packet. With num=1 there is one
        // share, and the final check expects Ann's diamond_amount to read 30.
        synchronized (ServerStandIn.state()) {
            ServerStandIn.state().user(bob.getId()).put("diamond_amount", 30);
        }
        mainScreen();
        // The packet is sent before the chat is opened, so it must reach the chat's message list
        // by push.
        Accounts.peerPosts(bob, "/api/red_packets/create", "scene=chat&scene_id=" + ann.getId() + "&num=1&amount=30&content=Bob的红包");
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(bob.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CMMChatWidget widget = Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);
        int packet = -1;
        // Records the index of the last red-packet message in the list; packet stays -1 until one
        // is found, which keeps the loop going.
        for (int i = 0; i < 100 && packet < 0; i++) {
            Screen.settle(100);
            Thread.sleep(100); // the push comes in real time
            for (int m = 0; m < widget.presenter.getMessageList().size(); m++) {
                packet = widget.presenter.getMessage(m).isRedPacket() ? m : packet;
            }
        }

        // The conversation row's text is the 红包 tag followed by the packet's content.
        assertEquals("[红包]Bob的红包", ChatListDM.findByUserId(bob.getId()).getLastContent()); // the 消息 row's words

        // Calling showMessageMenu with a null view and the index acts as the tap. The dialog only
        // appears after a server reply, so the loop waits until the latest dialog is a
        // RedPacketDialog.
        widget.showMessageMenu(null, packet); // the packet tapped: its detail, then the unopened packet
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof RedPacketDialog); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time
        }
        RedPacketDialog dialog = (RedPacketDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bob的红包", dialog.noOpenContent.getText().toString());
        assertEquals("Bob", dialog.nickName.getText().toString());
        dialog.openButton.performClick();
        // Opening is checked on the client's own message object: the loop ends once its packet
        // status becomes 1.
        for (int i = 0; i < 100 && widget.presenter.getMessage(packet).getRedPacket().getStatus() != 1; i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time
        }

        assertEquals(1, widget.presenter.getMessage(packet).getRedPacket().getStatus()); // opened
        synchronized (ServerStandIn.state()) {
            assertEquals(30, ServerStandIn.state().user(ann.getId()).getIntValue("diamond_amount"));
        }
        // After a successful open the dialog dismisses itself.
        assertTrue(!dialog.isShowing());
    }

    /**
     * Reads the call record's action under the state lock, because server requests change that
     * same object.
     */
    private static String action(JSONObject call) {
        synchronized (ServerStandIn.state()) {
            return call.getString("action");
        }
    }

    /** The shown list row that holds that text. */
    private static View rowOf(View v, String text) {
        // Matches only a visible TextView whose whole text is equal, and returns its grandparent,
        // so the text is expected to sit two levels below the row view.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent().getParent();
        }
        // Searches depth first, and the loop test also stops right away for views that are not
        // groups. The first match in child order wins, and null means nothing matched.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = rowOf(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
