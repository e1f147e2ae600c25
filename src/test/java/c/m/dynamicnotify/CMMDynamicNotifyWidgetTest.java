/*
 * Seeds another user's comment on the signed-up user's own dynamic straight into server state,
 * under the state lock and with a created_at timestamp. The test then opens the notify page, taps
 * the notice to bring up the chat input, sends a reply, and reads the stored reply back from the
 * same state.
 */
package c.m.dynamicnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c.m.ScreenTest;
import c.m.m.activity.DynamicNotifyActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;

import org.junit.Test;

import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 动态通知: lists who commented on the user's dynamics; tapping a notice opens the reply box for
 * that user, and sending comments on the dynamic in reply to them.
 */
public class CMMDynamicNotifyWidgetTest extends ScreenTest {

    @Test
    public void repliesToWhoCommented() throws Exception {
        int myId = Accounts.signUp("13912340601", "Me").getId();
        int bobId = newUser("13912340602", "Bob");
        int feedId = newDynamic(myId, "看日出");
        ServerState state = state();
        synchronized (state) {
            JSONObject comment = new JSONObject();
            comment.put("id", state.newId());
            comment.put("feed_id", feedId);
            comment.put("user_id", bobId);
            comment.put("content", "真美");
            comment.put("created_at", ServerState.now());
            state.comments.put(comment.getIntValue("id"), comment);
        }
        DynamicNotifyActivityCMM activity = open(DynamicNotifyActivityCMM.class);
        CMMDynamicNotifyWidget widget = activity.findViewById(R.id.widget);
        assertTrue(Screen.describe(activity).contains("Bob"));

        // The seeded comment is the only notice, so row 0 is its row; tapping it makes chatInput
        // visible for a reply to that commenter.
        widget.recyclerView.getChildAt(0).performClick();
        Screen.settle(500);
        assertEquals(View.VISIBLE, widget.chatInput.getVisibility());
        widget.chatInput.setContent("谢谢");
        assertTrue(Screen.tap(activity, "tv_send"));

        // The reply is found by author id; the seeded comment belongs to the other user, so only
        // the reply matches.
        JSONObject reply = null;
        synchronized (state) {
            for (JSONObject c : state.comments.values()) {
                if (c.getIntValue("user_id") == myId) reply = c;
            }
        }
        assertEquals("谢谢", reply.getString("content"));
        assertEquals(feedId, reply.getIntValue("feed_id"));
        assertEquals(String.valueOf(bobId), reply.getString("reply_user_id"));
        // Once the reply is sent, the input hides again.
        assertEquals(View.GONE, widget.chatInput.getVisibility());
    }
}
