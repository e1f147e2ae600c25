/*
 * Exercises the chat screen end to end against ServerStandIn. openChat first opens MainActivity so
 * that the push socket connects, then opens the chat through the function router and opens the
 * started intent by hand. Each test sends through the presenter or a tapped view, lets the main
 * looper run with Screen.settle, or polls, because uploads and server answers arrive on real
 * threads. It then checks the presenter's message list, the drawn views and the server's state,
 * reading that state under its lock. The helpers at the end read the server's chats, wait for a
 * self-sent message of a given kind, and test whether a view lies whole on the screen or ends
 * above another.
 */
package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.api.ApiProvider;
import app.chat.sendvoice.RecordButton;
import app.videocall.VideoCallManager;
import c.m.commonwords.CMMCommonWordsWidget;
import c.m.m.activity.ChatActivityCMM;
import c.m.m.activity.CommondWordsActivityCMM;
import c.m.m.activity.SystemChatActivityCMM;
import c.m.m.activity.a.CallLogActivity;

import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;
import com.app.calldialog.dialog.VideoChatDialog;
import com.bravatro.kiwi.dialog.RedPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 聊天: what the chat sends (text, picture, gift, red packet, a common word) reaches the server and comes back into
 * the chat as the app reads it; the system chat shows the system account's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatJobsTest extends ServerTest {

    /** Ann, on the main screen (push socket connected), in her chat with the user. */
    private static CMMChatWidget openChat(User with) {
        // This runs before MainActivity opens, so the connection counted below belongs to the
        // account signed up in this test.
        app.websocket.EventBus2.getInstance().release(); // the earlier test's user's socket, as a logout drops it
        Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Polls up to 50 rounds of 100 ms until the push socket exists and has a connection; the
        // loop stops after the last round either way.
        for (int i = 0; i < 50 && (ServerStandIn.pushSocket() == null || ServerStandIn.pushSocket().connections() == 0); i++) {
            Screen.settle(100);
        }
        // The router records a started ChatActivityCMM intent instead of launching it, so it is
        // fetched from the application's shadow and opened; R.id.widget is the chat widget inside
        // it.
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(with.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);
    }

    /**
     * The tests call this only after a send, so the newest entry, at size minus one, is the
     * message just sent.
     */
    private static ChatMsgDM last(CMMChatWidget widget) {
        return widget.presenter.getMessage(widget.presenter.getMessageList().size() - 1);
    }

    @Test
    public void sentTextKeepsTheServersTimeInMilliseconds() throws Exception {
        User bob = Accounts.signUp("13933200101", "Bob");
        Accounts.signUp("13933200102", "Ann");
        CMMChatWidget widget = openChat(bob);

        widget.presenter.sendText("晚上好");
        Screen.settle(3000);

        ChatMsgDM sent = last(widget);
        // A status of 1 is what the tests here treat as sent, set once the server's answer is
        // handled.
        assertEquals(1, sent.getStatus());
        // A created time in seconds would be about a thousandth of currentTimeMillis and fall far
        // outside the 60 000 ms window, so passing shows milliseconds.
        assertTrue(Math.abs(System.currentTimeMillis() - sent.getCreated_at()) < 60_000);
    }

    @Test
    public void chatShowsItsListAboveTheInputAndATappedEmoticonIsSentAsItsPicture() throws Exception {
        User bob = Accounts.signUp("13933200114", "Bob");
        Accounts.signUp("13933200115", "Ann");
        CMMChatWidget widget = openChat(bob);
        // onScreen requires the whole view to be visible, not just part of it, for both the title
        // bar and its top right view.
        assertTrue(onScreen(widget.titleLayout) && onScreen(widget.findViewById(R.id.view_top_right)));
        // The list must have real height, over 100 px, and must end at or above the top of the
        // input bar.
        assertTrue(widget.messageList.getHeight() > 100 && below(widget.messageList, widget.chatInput));
        for (int id : new int[] {R.id.et_content, R.id.iv_voice, R.id.iv_emoticon, R.id.iv_send_redpacket, R.id.iv_show_bottom, R.id.iv_gift}) {
            // The resource entry name is the failure message, so a failing id is named in the
            // report.
            assertTrue(widget.getResources().getResourceEntryName(id), onScreen(widget.chatInput.findViewById(id)));
        }

        widget.chatInput.findViewById(R.id.iv_emoticon).performClick();
        Screen.settle(1000);
        assertTrue(onScreen(widget.chatInput.emoticonPanel));
        // The panel's pager holds GridView pages; the first cell of the first page is clicked with
        // position 0 and id 0, the way a user's tap on it would.
        GridView page = (GridView) widget.chatInput.emoticonPanel.viewPager.getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        Screen.settle(300);
        // The tap inserts the emoticon's code text into the input rather than a picture.
        assertEquals("[smile]", ((TextView) widget.chatInput.findViewById(R.id.et_content)).getText().toString());
        assertTrue(onScreen(widget.chatInput.findViewById(R.id.tv_send))); // shown once there is text
        widget.chatInput.findViewById(R.id.tv_send).performClick();
        View row = null;
        // Polls up to 50 rounds of 100 ms for a view whose text is exactly the code, since the
        // send's answer arrives on another thread.
        for (int i = 0; i < 50 && row == null; i++) {
            Screen.settle(100);
            row = find(widget.messageList, "[smile]");
        }
        Spanned drawn = (Spanned) ((TextView) row).getText();
        // One ImageSpan over the text means the code was drawn as its picture in the chat row.
        assertEquals(1, drawn.getSpans(0, drawn.length(), ImageSpan.class).length);
    }

    @Test
    public void aDoubleLineBreakLosesOnlyOneBreakNotTheText() throws Exception {
        User bob = Accounts.signUp("13771006001", "Bob");
        Accounts.signUp("13771006002", "Ann");
        CMMChatWidget widget = openChat(bob);
        TextView input = widget.chatInput.findViewById(R.id.et_content);

        // The input's own handling of the set text turns the double break into one and leaves both
        // halves of the text.
        input.setText("ab\n\ncd");

        assertEquals("ab\ncd", input.getText().toString());
    }

    @Test
    public void sentPictureTakesTheUploadedAddress() throws Exception {
        User bob = Accounts.signUp("13933200103", "Bob");
        Accounts.signUp("13933200104", "Ann");
        CMMChatWidget widget = openChat(bob);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        // The decoded bytes are written to a file in the cache directory so that sendImage can
        // upload it.
        Files.write(picture.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));

        // The second argument is the picture's size string passed along with its path.
        widget.presenter.sendImage(picture.getPath(), "1X1");
        Screen.settle(5000);

        ChatMsgDM sent = last(widget);
        assertEquals(1, sent.getStatus());
        // A preview address that starts with the server's upload path shows the message took the
        // address from the upload's answer, not the local file path.
        assertTrue(sent.getImage().getPreview_url(), sent.getImage().getPreview_url().startsWith(ServerStandIn.baseUrl() + "/uploads/"));
    }

    @Test
    public void everyPickedPictureIsSent() throws Exception {
        User bob = Accounts.signUp("13771001000", "Bob");
        Accounts.signUp("13771001001", "Ann");
        CMMChatWidget widget = openChat(bob);
        java.util.List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (String name : new String[] {"a.png", "b.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Both files get the same bytes; only their names differ, so the two sends are told
            // apart by their path.
            Files.write(picture.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(picture.getPath());
            // The path and the real path are both set to the same file.
            media.setRealPath(picture.getPath());
            picked.add(media);
        }

        // The check below counts image messages with status 1 and needs exactly 2, one for each
        // picked file.
        widget.presenter.sendSelectedMedia(picked, false);
        // the uploads run on the network threads: waits up to 10 s of real time for both
        assertTrue(Screen.until(() -> widget.presenter.getMessageList().stream().filter(m -> m.isImage() && m.getStatus() == 1).count() == 2));
    }

    @Test
    public void recordedVoiceIsSentWithItsAudio() throws Exception {
        User bob = Accounts.signUp("13933200112", "Bob");
        Accounts.signUp("13933200113", "Ann");
        CMMChatWidget widget = openChat(bob);
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
        // The file starts with the AMR header line followed by filler bytes, enough for it to be
        // uploaded as the voice.
        Files.write(voice.toPath(), "#!AMR\n0123456789".getBytes());

        // the recorder stops after 3 s (the host's MediaRecorder writes no file: the test's stands for it)
        ((RecordButton) widget.findViewById(R.id.btn_voice)).onRecorderFinish(voice.getPath(), 3000);
        // The settle lets the upload and the server's answer finish before the message is read.
        Screen.settle(5000);

        ChatMsgDM sent = last(widget);
        assertEquals(1, sent.getStatus());
        assertTrue(sent.getAudio().getAudio_url(), sent.getAudio().getAudio_url().startsWith(ServerStandIn.baseUrl() + "/uploads/"));
        // The 3000 ms passed to onRecorderFinish is stored as a duration of 3 seconds.
        assertEquals(3, sent.getAudio().getDuration());
    }

    @Test
    public void giftPanelListsTheGiftsAndSendsOneIntoTheChat() throws Exception {
        User bob = Accounts.signUp("13933200105", "Bob");
        User ann = Accounts.signUp("13933200106", "Ann");
        synchronized (ServerStandIn.state()) {
            // The balance is set before the chat opens so that the gift panel reads 100 when it
            // loads.
            ServerStandIn.state().user(ann.getId()).put("diamond_amount", 100);
        }
        CMMChatWidget widget = openChat(bob);
        // The "gift" key of the upload listener is what opens the gift panel.
        widget.uploadListener.onClick("gift");
        Screen.settle(2000);

        // The gift is found by the name shown under it; the server's gift list must include one
        // named heart.
        View heart = find(widget.giftView, "heart");
        assertNotNull(heart);
        assertTrue(onScreen(widget.giftView.findViewById(R.id.tv_give)) && onScreen(widget.giftView.findViewById(R.id.tv_redeemed)));
        assertTrue(onScreen(widget.giftView.findViewById(R.id.viewpager)));
        ((View) heart.getParent()).performClick(); // the gift's cell, as a tap on its picture or name reaches it
        // Waits past 500 ms between the cell tap and the give tap, as the tests here do between
        // consecutive clicks.
        Thread.sleep(600);
        widget.giftView.findViewById(R.id.tv_give).performClick();
        Screen.settle(3000);

        synchronized (ServerStandIn.state()) {
            assertEquals(1, ServerStandIn.state().giftsSent.size()); // sent and charged once
            JSONObject sent = ServerStandIn.state().giftsSent.get(0);
            assertEquals("heart", sent.getString("name"));
            assertEquals(bob.getId(), sent.getIntValue("user_id"));
        }
        assertEquals("90", widget.giftView.diamondText.getText().toString()); // the balance left after a heart (10)
        // inChat returns the content of the first chat to Bob with this content type, whose JSON
        // carries the gift's title.
        assertTrue(inChat(bob, "gift/normal").contains("\"title\":\"heart\""));
        // shows waits until the app's own message list holds a self-sent gift message.
        assertTrue(shows(widget, "gift/normal"));
    }

    @Test
    public void commonWordPickedFromTheInputIsSentIntoTheChat() throws Exception {
        User bob = Accounts.signUp("13933200116", "Bob");
        User ann = Accounts.signUp("13933200117", "Ann");
        synchronized (ServerStandIn.state()) {
            // Fast words are kept per user id; computeIfAbsent creates Ann's list on first use,
            // and the entry's id comes from the state's id counter.
            ServerStandIn.state().fastWords.computeIfAbsent(ann.getId(), k -> new java.util.ArrayList<>())
                    .add(new JSONObject().fluentPut("id", ServerStandIn.state().newId()).fluentPut("content", "在吗"));
        }
        CMMChatWidget widget = openChat(bob);

        // The common words button starts CommondWordsActivityCMM for a result, which is recorded
        // and opened by hand below.
        widget.chatInput.findViewById(R.id.atv_common_words).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(widget.getActivity()).getNextStartedActivityForResult();
        assertEquals(CommondWordsActivityCMM.class.getName(), opened.intent.getComponent().getClassName());
        CommondWordsActivityCMM words = Screen.open(CommondWordsActivityCMM.class, opened.intent);
        ((CMMCommonWordsWidget) words.findViewById(R.id.widget)).recyclerView.getChildAt(0).performClick();
        // The words page's result code and intent are handed back to the chat activity, which
        // sends the picked word as a text.
        shadowOf(widget.getActivity()).receiveResult(opened.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());

        assertTrue(shows(widget, "text/normal"));
        // Polls the server's chats under the state's lock until one from Ann to Bob contains the
        // picked word.
        assertTrue(Screen.until(() -> {
            synchronized (ServerStandIn.state()) { // sent and stored as Ann's message to Bob
                return ServerStandIn.state().chats.values().stream().anyMatch(c -> c.getIntValue("sender_id") == ann.getId()
                        && c.getIntValue("receiver_id") == bob.getId() && c.getString("content").contains("在吗"));
            }
        }));
    }

    @Test
    public void redPacketIsOnePacketShownWithItsWordsAndSenderAndAnEmptyAmountRefused() throws Exception {
        User bob = Accounts.signUp("13933200107", "Bob");
        User ann = Accounts.signUp("13933200108", "Ann");
        synchronized (ServerStandIn.state()) {
            ServerStandIn.state().user(ann.getId()).put("diamond_amount", 100);
        }
        CMMChatWidget widget = openChat(bob);

        widget.uploadListener.onClick("send_redpacket");
        Screen.settle(1000);
        RedPacketDialog dialog = (RedPacketDialog) ShadowDialog.getLatestDialog();
        // The send form shows all three fields whole: the send button, the diamond amount and the
        // words.
        assertTrue(onScreen(dialog.sendButton) && onScreen(dialog.diamondNumEdit) && onScreen(dialog.contentEdit));
        assertEquals("发送", dialog.sendButton.getText().toString());
        // With the amount still empty the send is refused with a toast and nothing reaches the
        // server.
        dialog.sendButton.performClick();
        assertTrue(Screen.toasted("至少需10钻石"));

        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        dialog.diamondNumEdit.setText("30");
        dialog.redPacketNumEdit.setText("2"); // a chat packet is one packet (its count is hidden)
        dialog.contentEdit.setText("新年快乐");
        dialog.sendButton.performClick();
        Screen.settle(3000);

        synchronized (ServerStandIn.state()) {
            // The newest stored packet is the one just sent, since no other packet is sent in this
            // test.
            JSONObject packet = ServerStandIn.state().redPackets.get(ServerStandIn.state().redPackets.size() - 1);
            assertEquals("30", packet.getString("amount"));
            assertEquals(1, packet.getIntValue("num"));
            // scene_id holds Bob's id as a string, naming the chat that the packet went to.
            assertEquals(String.valueOf(bob.getId()), packet.getString("scene_id"));
        }
        // The form closes only after a successful send.
        assertTrue(!dialog.isShowing()); // sent: the form closed
        assertTrue(inChat(bob, "red_packet/normal").contains("\"amount\":\"30\""));
        assertTrue(shows(widget, "red_packet/normal"));
        View row = null;
        // Polls up to 100 rounds of 100 ms for the drawn row that shows the packet's words.
        for (int i = 0; i < 100 && row == null; i++) {
            Screen.settle(100);
            row = find(widget, "新年快乐"); // the row drawn
        }
        assertNotNull(row);
        // The sender's name sits in a sibling of the words' view, found through their common
        // parent.
        assertEquals("Ann", ((TextView) ((View) row.getParent()).findViewById(R.id.tv_red_packet_from)).getText().toString());
    }

    @Test
    public void systemChatShowsTheAssistantsMessageAndTakesAnAnswer() throws Exception {
        Accounts.signUp("13933200109", "Ann");
        // MainActivity is opened and given 2 s to connect, instead of the socket polling in
        // openChat.
        Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screen.settle(2000);
        // User id 1 is routed to the system chat screen rather than a normal chat, as the
        // assertion below checks.
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemChatActivityCMM.class.getName(), next.getComponent().getClassName());
        CMMSystemChatWidget widget = Screen.open(SystemChatActivityCMM.class, next).findViewById(R.id.widget);

        boolean welcomed = false;
        // Polls up to 10 rounds of 500 ms, scanning every message for the welcome; String.valueOf
        // turns a null text into the string null so startsWith does not throw.
        for (int i = 0; i < 10 && !welcomed; i++) {
            Screen.settle(500);
            for (int m = 0; m < widget.presenter.getMessageList().size(); m++) {
                welcomed |= String.valueOf(widget.presenter.getMessage(m).getTextContent()).startsWith("欢迎你，Ann");
            }
        }
        assertTrue(welcomed);
        widget.presenter.sendText("你好");
        // the sent message (the welcome, pushed once the socket connects, may come after it)
        ChatMsgDM sent = widget.presenter.getMessage(widget.presenter.getMessageList().size() - 1);
        // The sent message is read at once, before its status changes, to check its text.
        assertEquals("你好", sent.getTextContent());
        // Waits up to 100 rounds, each a 100 ms settle and a 100 ms sleep, for the server to
        // accept the sent text.
        for (int i = 0; i < 100 && sent.getStatus() != 1; i++) {
            Screen.settle(100); // the server's answer, in real time
            Thread.sleep(100);
        }
        assertEquals(1, sent.getStatus());
        // This class's find does not check visibility, so onScreen is what proves the text is
        // actually shown.
        assertTrue(onScreen(find(widget.findViewById(R.id.recyclerview), "你好")));
    }

    @Test
    public void callFromTheChatRingsOnTheServerHangsUpAndShowsInTheCallLog() throws Exception {
        User bob = Accounts.signUp("13933200110", "Bob");
        Accounts.signUp("13933200111", "Ann");
        // Camera and microphone are granted up front so the call's permission check passes without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        CMMChatWidget widget = openChat(bob);

        widget.findViewById(R.id.iv_call).performClick();
        JSONObject call = null;
        // Polls the server's calls under its lock for one whose receiver is Bob, created by the
        // call button's request.
        for (int i = 0; i < 100 && call == null; i++) {
            Screen.settle(100);
            Thread.sleep(100);
            synchronized (ServerStandIn.state()) {
                call = ServerStandIn.state().dialogs.values().stream().filter(d -> d.getJSONObject("receiver").getIntValue("id") == bob.getId()).findFirst().orElse(null);
            }
        }
        assertNotNull(call);
        // The call screen is the one VideoCallManager holds, shown while the call rings.
        VideoChatDialog screen = VideoCallManager.getInstance().getVideoChatDialog();
        assertTrue(screen.isShowing());
        // Hang-up is tapped only after the screen's call id matches the server's, so it closes
        // this call.
        for (int i = 0; i < 100 && (screen.agoraDialog == null || !call.getString("id").equals(screen.agoraDialog.getId())); i++) {
            Screen.settle(100); // the app takes the call's id from the server's answer, in real time
            Thread.sleep(100);
        }

        screen.findViewById(R.id.iv_hang_up).performClick();
        // Polls through action, which reads under the lock, until the server marks the call
        // closed.
        for (int i = 0; i < 100 && !"close".equals(action(call)); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time
        }
        assertEquals("close", action(call));

        // The call log is opened after the hang-up, so its load from the server includes this call
        // with Bob's name.
        Activity log = Screen.open(CallLogActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallLogActivity.class));
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Screen.settle(100);
            row = find(log.getWindow().getDecorView(), "Bob");
        }
        assertNotNull(row);
    }

    @Test
    public void chatPickedFromTheFastReplyListTakesTheInput() throws Exception {
        User bob = Accounts.signUp("13771003006", "Bob");
        User cat = Accounts.signUp("13771003007", "Cat");
        Accounts.signUp("13771003008", "Ann");
        CMMChatWidget widget = openChat(bob);

        ChatListDM chat = new ChatListDM();
        chat.setUserId(cat.getId());
        // onChatSelected with a chat whose user is Cat moves both the presenter and the input over
        // to Cat.
        widget.onChatSelected(chat);
        assertEquals(cat.getId(), widget.presenter.getUserId());
        assertEquals(cat.getId(), widget.chatInput.sceneId); // the draft and typing belong to Cat's chat
    }

    /**
     * The server's threads write the call's action, so it is read under the same lock.
     */
    private static String action(JSONObject call) {
        synchronized (ServerStandIn.state()) {
            return call.getString("action");
        }
    }

    /** Whether the open chat shows a message of that kind that its user sent (waiting up to 10 s). */
    private static boolean shows(CMMChatWidget widget, String contentType) {
        // Waits up to 100 rounds with a 100 ms settle, returning true on the first self-sent
        // message of the kind and false once the rounds run out.
        for (int i = 0; i < 100; i++) {
            for (int m = 0; m < widget.presenter.getMessageList().size(); m++) {
                ChatMsgDM message = widget.presenter.getMessage(m);
                if (contentType.equals(message.getContent_type()) && message.isSelfSend()) {
                    return true;
                }
            }
            Screen.settle(100);
        }
        return false;
    }

    /** The content of the server's message of that kind to the user (what the chat shows). */
    private static String inChat(User to, String contentType) {
        // Returns the first match only; with no match it returns an empty string, so the callers'
        // contains checks fail.
        synchronized (ServerStandIn.state()) {
            for (JSONObject chat : ServerStandIn.state().chats.values()) {
                if (chat.getIntValue("receiver_id") == to.getId() && contentType.equals(chat.getString("content_type"))) {
                    return chat.getString("content");
                }
            }
        }
        return "";
    }

    /** Whether the view is shown whole on the 320x470 screen. */
    private static boolean onScreen(View v) {
        Rect seen = new Rect();
        // Equal visible and full width and height mean no part of the view is clipped by a parent
        // or the screen edge.
        return v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.width() == v.getWidth();
    }

    /** Whether the view ends above the one below it. */
    private static boolean below(View above, View under) {
        int[] a = new int[2];
        int[] u = new int[2];
        above.getLocationOnScreen(a);
        under.getLocationOnScreen(u);
        // Compares screen y positions: a list at 50 with height 300 ends at 350, which lies above
        // an input starting at 360, so the result is true.
        return a[1] + above.getHeight() <= u[1];
    }

    /**
     * Unlike ScreenTest's find, this compares the text's string with equals and does not skip
     * views that are not visible, so callers that need visibility check it apart.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
