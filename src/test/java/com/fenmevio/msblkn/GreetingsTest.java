package com.fenmevio.msblkn;

import static org.junit.Assert.assertTrue;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Greetings reach the greeted user's open 消息 tab over the push socket: a 搭讪 (ring) as the
 * greeting text, a say-hello as the text said, beside the welcome row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GreetingsTest extends ServerTest {

    @Test
    public void ringReachesTheGreetedUser() throws Exception {
        String shown = greetedTabShows("Bob", "13933200101", "13933200102", "/api/chats/ring", "from=recommend", "你好，很高兴认识你");
        assertTrue(shown, shown.contains("Ann: 你好，很高兴认识你"));
    }

    @Test
    public void sayHelloReachesTheGreetedUserAsText() throws Exception {
        String shown = greetedTabShows("Bea", "13933200201", "13933200202", "/api/chats/greet", "content=晚上好呀&type=1", "晚上好呀");
        assertTrue(shown, shown.contains("Ann: 晚上好呀"));
        assertTrue(shown, shown.contains("小助手: 欢迎你，Bea"));
    }

    /**
     * The greeted user (this app, signed up as name) is on the 消息 tab; Ann (a second phone) posts
     * the greeting over HTTP; the tab's rows (name: last message) once Ann's has the text (the push
     * thread names the row just after adding it), or after 12 s, are returned.
     */
    private static String greetedTabShows(String name, String mobile, String annMobile, String path, String form, String text) throws Exception {
        User ann = Accounts.signUp(annMobile, "Ann");
        User bob = Accounts.signUp(mobile, name);
        MainActivity main = Screen.openMain(MainActivity.TAB_MESSAGE);
        Screen.pushConnected();
        Accounts.peerPosts(ann, path, "user_id=" + bob.getId() + "&" + form);
        ChatListPresenter list = ((MailboxFragment) main.messageFragment).chatListFragment.presenter;
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains("Ann: " + text); i++) {
            Screen.settle(200);
            Thread.sleep(100); // the push comes in real time
            shown = "";
            for (int row = 0; row < list.getChatCount(); row++) {
                shown += list.getChat(row).getShowName() + ": " + list.getChat(row).getContent() + "\n";
            }
        }
        return shown;
    }
}
