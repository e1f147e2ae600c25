package c.m.m.module.sayhello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import c.m.ScreenTest;
import c.m.m.activity.SayHelloActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 招呼: the page lists other users; a row's 打招呼 opens the greeting dialog for that user, and
 * 发送 delivers the greeting to them and takes them off the list.
 */
public class SayHelloWidgetCMMTest extends ScreenTest {

    @Test
    public void greetingReachesTheUser() throws Exception {
        int myId = Accounts.signUp("13912341101", "Me").getId();
        int bobId = newUser("13912341102", "Bob");
        SayHelloActivityCMM activity = open(SayHelloActivityCMM.class);
        SayHelloWidgetCMM widget = activity.findViewById(R.id.widget);
        int row = -1;
        for (int i = 0; i < widget.presenter.getUsers().size(); i++) {
            if (widget.presenter.getUser(i).getId() == bobId) row = i;
        }
        assertTrue(row >= 0);

        widget.recyclerView.scrollToPosition(row);
        Screen.settle(500);
        widget.recyclerView.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_say_hello).performClick();
        Screen.settle(500);
        EditText hello = ShadowDialog.getLatestDialog().findViewById(R.id.et_content);
        hello.setText("你好呀");
        assertTrue(Screen.tap(activity, "tv_send"));

        JSONObject greeting = null;
        synchronized (state()) {
            for (JSONObject chat : state().chats.values()) {
                if (chat.getIntValue("sender_id") == myId && chat.getIntValue("receiver_id") == bobId) greeting = chat;
            }
        }
        assertEquals("你好呀", greeting.getString("content"));
        for (User user : widget.presenter.getUsers()) {
            assertFalse(user.getId() == bobId);
        }
    }
}
