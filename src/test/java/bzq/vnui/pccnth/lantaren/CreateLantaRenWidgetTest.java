/*
 * Opens the family voice-room create page through the router, tries a one-character theme and then
 * a longer one, and checks the server's rooms map after the confirm. The short theme must bring up
 * no tv_got_it confirm. The longer one must create exactly one room, tied to the family, in normal
 * mode.
 */
package bzq.vnui.pccnth.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import bzq.vnui.pccnth.R;

import c.m.m.activity.CreateVoiveRoomActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Opening a family voice room: the create page the router opens refuses a too short theme, and a
 * confirmed theme creates the room on the server with that theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CreateLantaRenWidgetTest extends ServerTest {

    @Test
    public void confirmedThemeCreatesTheRoom() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000071", "Lily");
        ServerState state = ServerStandIn.state();
        int familyId;
        synchronized (state) {
            // The signed-up user is the new family's patriarch.
            familyId = state.newFamily("歌友会", me.getId()).getIntValue("id");
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.createLantaRen(String.valueOf(familyId));
        // Settles the app before the started intent is read.
        Screen.settle(3000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateVoiveRoomActivityCMM activity = Screen.open(CreateVoiveRoomActivityCMM.class, intent);
        EditText theme = activity.findViewById(R.id.et_voice_room_theme);

        // A one-character theme: commit can be tapped but no tv_got_it shows, so nothing reaches
        // the server.
        theme.setText("聊");
        assertTrue(Screen.tap(activity, "tv_commit"));
        assertFalse(Screen.tap(activity, "tv_got_it"));

        Thread.sleep(600); // past the page's 500 ms double-tap guard
        theme.setText("周末夜聊");
        assertTrue(Screen.tap(activity, "tv_commit"));
        // Confirming the dialog creates the room, which is checked right after under the state
        // lock.
        assertTrue(Screen.tap(activity, "tv_got_it"));
        synchronized (state) {
            // Exactly one room: the refused short theme left none behind.
            assertEquals(1, state.rooms.size());
            JSONObject room = state.rooms.values().iterator().next();
            assertEquals("周末夜聊", room.getString("theme"));
            assertEquals(String.valueOf(familyId), room.getString("family_id"));
            assertEquals("normal", room.getString("mode"));
        }
    }
}
