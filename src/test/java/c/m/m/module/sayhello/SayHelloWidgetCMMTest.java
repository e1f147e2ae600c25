package c.m.m.module.sayhello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import c.m.ScreenTest;
import c.m.m.activity.SayHelloActivityCMM;

import com.alibaba.fastjson.JSONObject;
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
        int row = indexOf(widget.presenter.getUsers(), bobId);
        assertTrue(row >= 0);

        tapInRow(widget.recyclerView, row, R.id.tv_say_hello);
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
        assertEquals(-1, indexOf(widget.presenter.getUsers(), bobId));
    }
}
