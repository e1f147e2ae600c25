/*
 * Signs up two accounts, so that the greeter, signed in last, sees the other account among the
 * say-hello rows. The test opens the greeting dialog from the first row and sends a text. It then
 * checks that the presenter dropped exactly that user and that the server state holds a chat to
 * that user containing the text. The row count and the first user are captured before tapping,
 * because the list changes after sending.
 */
package c.m.m.module.sayhello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import c.m.m.activity.SayHelloActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;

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
 * 打招呼: a row's say-hello opens the greeting dialog; the sent greeting reaches that user as a
 * chat and the row leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SayHelloWidgetCMMTest extends ServerTest {

    @Test
    public void sentGreetingReachesTheUserAndTheRowLeaves() throws Exception {
        Accounts.signUp("13931000110", "Greeted");
        Accounts.signUp("13931000111", "Greeter");
        SayHelloActivityCMM activity = Screen.open(SayHelloActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), SayHelloActivityCMM.class));
        SayHelloWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        int rows = widget.presenter.getUsers().size();
        // Index 0 pairs with the tap below, which takes the first say-hello button.
        User greeted = widget.presenter.getUser(0);

        assertTrue(Screen.tap(activity, "tv_say_hello"));
        // The dialog is taken as the latest one shown, right after the tap opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 常用语 and the close control lie on the screen above the emoticon panel
        assertTrue(Screen.seen(dialog.findViewById(com.bravatro.assemble.R.id.tv_common_words)));
        assertTrue(Screen.seen(dialog.findViewById(com.bravatro.assemble.R.id.iv_close)));
        EditText content = dialog.findViewById(com.bravatro.assemble.R.id.et_content);
        content.setText("你好呀");
        // The send button belongs to the dialog, though the tap names the activity.
        assertTrue(Screen.tap(activity, "tv_send"));

        // One row fewer and the greeted user absent together show that this row left, not some
        // other one.
        assertEquals(rows - 1, widget.presenter.getUsers().size());
        assertFalse(widget.presenter.getUsers().contains(greeted));
        boolean delivered = false;
        // Every stored chat is scanned, and a match needs both the receiver id and the text, since
        // the map can hold other chats.
        for (JSONObject chat : ServerStandIn.state().chats.values()) {
            delivered |= chat.getIntValue("receiver_id") == greeted.getId() && chat.getString("content").contains("你好呀");
        }
        assertTrue(delivered);
    }
}
