package c.m.m.share.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;

import c.m.ScreenTest;
import c.m.m.share.users.SelectUsersFragment;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.ShareParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 邀请好友: the recent-contacts tab lists the users the caller chatted with; 多选, ticking a row
 * and 完成 shares the room with the ticked user.
 */
public class ShareSelectActivityTest extends ScreenTest {

    @Test
    public void sharesTheRoomWithTheTickedContact() throws Exception {
        int myId = Accounts.signUp("13912340101", "Me").getId();
        int bobId = newUser("13912340102", "Bob");
        storeChat(myId, bobId);
        ShareParam room = new ShareParam();
        room.setId(77);
        room.setType("room");
        ApiProvider.getPrimaryApi().putExtra("intent_form", room);

        ShareSelectActivity activity = open(ShareSelectActivity.class);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Bob"));
        SelectUsersFragment recent = (SelectUsersFragment) activity.currentFragment;

        Screen.tap(activity, "btn_top_right");
        RecyclerView list = recent.recyclerView;
        View bobRow = find(list, "Bob"); // the recent chats list the assistant's welcome too
        while (!bobRow.hasOnClickListeners()) {
            bobRow = (View) bobRow.getParent();
        }
        bobRow.performClick();
        Screen.settle(500);
        assertTrue(Screen.describe(activity).contains("完成(1)"));
        Thread.sleep(600); // the top bar takes one tap per half second (real time)
        Screen.tap(activity, "btn_top_right");

        JSONObject shared = lastReport("/live/rooms/share");
        assertEquals(String.valueOf(bobId), shared.getString("user_ids"));
        assertEquals("77", shared.getString("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenListsTheContactsAgain() throws Exception {
        int myId = Accounts.signUp("13912340103", "Me").getId();
        int annId = newUser("13912340104", "Ann");
        storeChat(myId, annId);
        ActivityController<ShareSelectActivity> screen = Robolectric.buildActivity(ShareSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareSelectActivity.class)).setup();
        Screen.settle(3000);
        screen.recreate(); // a configuration change: the pager's fragments come back from saved state
        Screen.settle(3000);
        assertTrue(Screen.describe(screen.get()), Screen.describe(screen.get()).contains("Ann"));
    }

    /** A chat between the two, as the stand-in keeps it, so each is the other's recent contact. */
    private static void storeChat(int senderId, int receiverId) {
        ServerState state = state();
        synchronized (state) {
            JSONObject chat = new JSONObject();
            chat.put("sender_id", senderId);
            chat.put("receiver_id", receiverId);
            chat.put("created_at", ServerState.now());
            state.chats.put(state.newId(), chat);
        }
    }
}
