/*
 * Makes two users friends by seeding follow pairs in both directions, passes a room share
 * parameter through the primary API's intent_form extra, and opens the friend picker. Tapping the
 * friend's share button must log a share request naming the friend and the room id. That request
 * must be the most recent report in the server state, and the page must close.
 */
package c.m.m.module.selectfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.api.ApiProvider;

import c.m.m.activity.SelectFriendListActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 亲密 (share to a friend): the page lists the signed-in user's friends, and a friend's 分享 shares
 * the room with that friend on the server and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelectFriendListWidgetCMMTest extends ServerTest {

    @Test
    public void sharesTheRoomWithAFriend() throws Exception {
        User friend = Accounts.signUp("13931000131", "Pal");
        User me = Accounts.signUp("13931000132", "Sharer");
        // Both directions are needed: a one-way follow does not make friends, as the friends tab
        // test shows.
        ServerStandIn.state().follows.add(me.getId() + ">" + friend.getId());
        ServerStandIn.state().follows.add(friend.getId() + ">" + me.getId());
        ShareParam room = new ShareParam();
        room.setId(77);
        room.setType("room");
        // Must be stored before open, since the screen is opened already on this share target.
        ApiProvider.getPrimaryApi().putExtra("intent_form", room);

        SelectFriendListActivityCMM activity = Screen.open(SelectFriendListActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectFriendListActivityCMM.class));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Pal"));
        assertTrue(Screen.tap(activity, "tv_invite"));

        List<JSONObject> reports = ServerStandIn.state().reports;
        // The share is taken as the last report, so it must be the final request the tap triggers.
        JSONObject shared = reports.get(reports.size() - 1);
        assertEquals("/live/rooms/share", shared.getString("path"));
        // user_ids carries the single friend's id as plain text.
        assertEquals(String.valueOf(friend.getId()), shared.getString("user_ids"));
        assertEquals("77", shared.getString("id"));
        assertTrue(activity.isFinishing());
    }
}
