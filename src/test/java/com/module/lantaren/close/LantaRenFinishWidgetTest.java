/*
 * Builds a closed voice room directly in the server's state, asks the app's function router to
 * show its end page, and opens the activity the router started. It then checks that the page's
 * text carries the room's theme. The app runtime is reset first, and the room record is written
 * under the state's lock. A two-second settle lets the page load the room before its views are
 * described.
 */
package com.module.lantaren.close;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * A closed voice room's end page, as the router opens it, shows the room's theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LantaRenFinishWidgetTest extends ServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void endPageShowsTheRoom() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null);
        int me = Accounts.signUp("13911000091", "Ann").getId();
        ServerState state = ServerStandIn.state();
        int roomId;
        // The new id and the room record are made under the state's lock, the same lock these
        // tests take around their other uses of the state.
        synchronized (state) {
            roomId = state.newId();
            JSONObject room = new JSONObject();
            room.put("id", roomId);
            room.put("user_id", me);
            room.put("theme", "周末夜聊");
            // These fields are what the end page is given to read; the theme is the value checked
            // at the end.
            room.put("status", 0);
            room.put("member_ids", new JSONArray());
            state.rooms.put(roomId, room);
        }

        ((app.chat.ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showLantaRenFinish(String.valueOf(roomId));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is read from the intent rather than named, so the test follows whichever
        // activity the router chose to start.
        Activity page = Screen.open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        Screen.settle(2000);

        String screen = Screen.describe(page);
        assertTrue(screen, screen.contains("周末夜聊"));
    }
}
