package osb.yzxo.pnckmh.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import app.websocket.EventBus2;

import osb.yzxo.pnckmh.R;

import c.m.m.activity.GroupChatActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The group chat page: a text typed and sent reaches the group's messages on the server, sent by
 * the user, and shows in the chat, several sent ones at once; another member's messages pushed
 * show too, one coming right after another was handed to the list included; with an unread gift
 * chat in the quick-reply row, the list and the input stay on the screen and a text is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GroupChatWidgetTest extends ServerTest {

    @Test
    public void sentTextReachesTheGroup() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13911000001", "Gina");
        ServerState state = ServerStandIn.state();
        int groupId = group("夜聊群", me.getId());

        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));
        EditText input = activity.findViewById(R.id.et_content);
        input.setText("大家晚上好");
        assertTrue(Screen.tap(activity, "tv_send"));

        List<JSONObject> sent = new ArrayList<>();
        synchronized (state) {
            for (JSONObject message : state.groupChats) {
                if (message.getIntValue("group_id") == groupId) {
                    sent.add(message);
                }
            }
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getString("content").contains("大家晚上好"));
        assertEquals(me.getId(), sent.get(0).getJSONObject("sender").getIntValue("id"));
        // and it shows in the chat's list.
        Screen.settle(3000);
        GroupChatWidget widget = activity.findViewById(R.id.widget);
        assertEquals(1, widget.presenter.getChats().size());
        assertTrue(widget.presenter.getChats().get(0).getContent().contains("大家晚上好"));
        // The list, the input, the ranking avatar and the group card's button are on the screen.
        for (int seen : new int[]{R.id.recyclerview, R.id.et_content, R.id.iv_top_right_contribute_avatar, R.id.iv_top_right}) {
            assertTrue(activity.findViewById(seen).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        // Two more texts: each row is as tall as its text, so all three show at once in the list.
        for (String text : new String[]{"第二条", "第三条"}) {
            Thread.sleep(600);
            input.setText(text);
            Screen.tap(activity, "tv_send");
        }
        for (int i = 0; i < 30 && widget.presenter.getChats().size() < 3; i++) {
            Screen.settle(200);
        }
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight());
        }
    }

    @Test
    public void anUnreadGiftChatLeavesTheListAndInputOnTheScreen() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User bob = Accounts.signUp("13911000007", "Bob");
        User me = Accounts.signUp("13911000008", "Jo");
        int groupId = group("礼物群", me.getId());
        // Bob's free gift is an unread gift chat of the user's, which the main screen's push hands in.
        Accounts.peerPosts(bob, "/api/gifts/send", "gift_id=" + ServerStandIn.state().gifts.keySet().iterator().next() + "&user_id=" + me.getId());
        EventBus2.getInstance().release();
        Screen.open(com.bravatro.assemble.activity.MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.bravatro.assemble.activity.MainActivity.class));
        Screen.until(() -> com.app.model.dao.bean.ChatListDM.findByUserId(bob.getId()) != null);

        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));
        RecyclerView quickReplies = activity.findViewById(R.id.fast_reply_list_view);
        assertTrue(quickReplies.getChildCount() > 0);
        for (int seen : new int[]{R.id.recyclerview, R.id.et_content, R.id.tv_send}) {
            assertTrue(Screen.seen(activity.findViewById(seen)));
        }
        ((EditText) activity.findViewById(R.id.et_content)).setText("谢谢礼物");
        assertTrue(Screen.tap(activity, "tv_send"));
        synchronized (ServerStandIn.state()) {
            List<JSONObject> sent = ServerStandIn.state().groupChats;
            assertEquals(groupId, sent.get(sent.size() - 1).getIntValue("group_id"));
            assertTrue(sent.get(sent.size() - 1).getString("content").contains("谢谢礼物"));
        }
    }

    @Test
    public void membersPushedMessagesShow() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13911000003", "Hal");
        int bobId;
        synchronized (ServerStandIn.state()) {
            bobId = ServerStandIn.state().newUser("13911000004", "", "Bob", 1).getIntValue("id");
        }
        int groupId = group("晨跑群", me.getId(), bobId);
        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));
        GroupChatWidget widget = activity.findViewById(R.id.widget);

        // The frames as the socket hands them to the bus: the second comes right after the first
        // was shown, while the list's hand-over gate is still closed.
        EventBus2.getInstance().start();
        EventBus2.getInstance().onMessage(frame(groupId, bobId, 900001, "早上好"));
        for (int i = 0; i < 50 && widget.presenter.getChats().isEmpty(); i++) {
            Screen.settle(100);
        }
        EventBus2.getInstance().onMessage(frame(groupId, bobId, 900002, "六点出发"));
        for (int i = 0; i < 50 && widget.presenter.getChats().size() < 2; i++) {
            Screen.settle(200);
        }
        EventBus2.getInstance().disconnect();
        assertEquals(2, widget.presenter.getChats().size());
        assertTrue(widget.presenter.getChats().get(0).getContent().contains("早上好"));
        assertTrue(widget.presenter.getChats().get(1).getContent().contains("六点出发"));
    }

    @Test
    public void refusedMuteIsTold() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13911000005", "Ivy");
        int bobId;
        synchronized (ServerStandIn.state()) {
            bobId = ServerStandIn.state().newUser("13911000006", "", "Bob", 1).getIntValue("id");
        }
        group("读书群", me.getId(), bobId);
        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));
        GroupChatWidget widget = activity.findViewById(R.id.widget);

        // Bob's card (his avatar tapped), then 管理 → 禁言.
        widget.presenter.loadUserInfo(bobId);
        for (int i = 0; i < 50 && (widget.categoryDialog == null || !widget.categoryDialog.isShowing()); i++) {
            Screen.settle(200);
        }
        widget.categoryDialog.findViewById(com.bravatro.kiwi.R.id.tv_manage).performClick();
        Screen.settle(500);
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.bravatro.kiwi.R.id.recyclerview);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 50 && !Screen.toasted("not enough diamonds"); i++) {
            Screen.settle(200);
        }
        assertTrue(Screen.toasted("not enough diamonds"));
    }

    @Test
    public void aChatQueuedWhileThePendingOnesAreShownIsKept() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13911000009", "Kim");
        group("夜跑群", me.getId());
        GroupChatActivityCMM activity = Screen.open(GroupChatActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivityCMM.class));
        GroupChatWidget widget = activity.findViewById(R.id.widget);
        widget.presenter.setPaused(true);

        // A chat comes in on the socket's thread just as the queued one is handed to the list.
        Chat late = new Chat();
        Thread socket = new Thread(() -> widget.onNewChats(Collections.singletonList(late)));
        widget.presenter.pendingChats = new ArrayList<Chat>(Collections.singletonList(new Chat())) {
            @Override
            public Object[] toArray() {
                Object[] queued = super.toArray();
                socket.start();
                try {
                    socket.join(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return queued;
            }
        };
        widget.loadPendingMessages();
        socket.join();
        assertTrue(widget.presenter.getPendingChats().contains(late) || widget.presenter.getChats().contains(late));
    }

    /** The group on the stand-in (its first member the owner), handed to the group chat page as its opener does; its id. */
    private static int group(String name, int... memberIds) {
        int groupId;
        synchronized (ServerStandIn.state()) {
            groupId = ServerStandIn.state().newGroup(name, memberIds).getIntValue("id");
        }
        GroupChat chat = new GroupChat();
        chat.setId(groupId);
        chat.setName(name);
        ApiProvider.getPrimaryApi().put("groupChat", chat);
        return groupId;
    }

    private static String frame(int groupId, int senderId, int id, String text) {
        return "{\"type\":\"group_chats\",\"code\":0,\"data\":[{\"id\":\"" + id + "\",\"group_id\":" + groupId
                + ",\"content_type\":\"text\",\"content\":\"{\\\"content\\\":\\\"" + text + "\\\"}\","
                + "\"sender\":{\"id\":" + senderId + ",\"nickname\":\"Bob\"}}]}";
    }
}
