package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.ApiProvider;
import c.m.m.activity.ChatActivityCMM;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 聊天: what the other user writes reaches the app over the push socket that the main screen
 * connects: the open chat shows it and the 消息 list has the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatPushTest extends ServerTest {

    /** The other user (a second phone) sends a text over HTTP. */
    static void peerSends(User from, User to, String text) throws Exception {
        String sid;
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            sid = state.login(state.user(from.getId())).getString("sid");
        }
        HttpURLConnection post = (HttpURLConnection) new URL(ServerStandIn.baseUrl() + "/api/chats/create").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("sid=" + sid + "&user_id=" + to.getId() + "&content_type=text/normal&content=" + text)
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void textFromTheOtherUserShowsInTheOpenChatAndTheList() throws Exception {
        User bob = Accounts.signUp("13933100101", "Bob");
        User ann = Accounts.signUp("13933100102", "Ann");
        Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (int i = 0; i < 100 && (ServerStandIn.pushSocket() == null || ServerStandIn.pushSocket().connections() == 0); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the socket connects in real time
        }
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(bob.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CMMChatWidget widget = Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);

        peerSends(bob, ann, "hello");
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Screen.settle(200);
            Thread.sleep(100); // the push comes in real time
            for (ChatMsgDM m : widget.presenter.getMessageList()) {
                shown |= "hello".equals(m.getTextContent());
            }
        }
        assertTrue(shown);
        ChatListDM row = ChatListDM.findByUserId(bob.getId());
        assertNotNull(row);
        assertEquals("Bob", row.getShowName());
    }
}
