/*
 * Drives AudioRoomActivity under Robolectric against two routes on ServerStandIn. The detail route
 * echoes the requested roomId and reports the current follow flag. The follow route stores the
 * followStatus the app posts. The test opens the room, taps the room info view and waits for the
 * card. It then taps the card's confirm button and checks both the stored flag and the redrawn
 * card. A one-element array carries the flag between the two handlers, so a detail request made
 * after following reports the new value.
 */
package com.yy.leopard.business.audioroom;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * The voice room's info card loads the room's detail; a visitor's button follows the room, and
 * the card shows the new state once the server agrees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioRoomActivityTest {

    @Test
    public void infoCardShowsTheRoomAndFollows() {
        // A one-element array so both lambdas can change it; 0 means not followed, and the detail
        // handler reads it anew on every request.
        final int[] follow = {0};
        // The reply is built per request, and roomId is copied from the request, so the extra "88"
        // comes back as the card's roomId.
        ServerStandIn.route("/audioRoom/detail", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"roomId\":\"" + req.get("roomId") + "\",\"name\":\"夜聊室\","
                        + "\"notice\":\"欢迎\",\"onlineUserCount\":3,\"canEdit\":0,\"followStatus\":" + follow[0] + ","
                        + "\"userInfo\":{\"userId\":5,\"nickName\":\"房主\",\"age\":20}}}"));
        ServerStandIn.route("/audioRoom/follow", (req, state) -> {
            // Stores whatever followStatus the app sent, parsed as an int, so the assertion below
            // proves the request itself and not just the redraw.
            follow[0] = Integer.parseInt(req.get("followStatus"));
            return JSON.parseObject("{\"code\":0,\"data\":{\"status\":0}}");
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity.class);
        intent.putExtra("roomId", "88");
        AudioRoomActivity activity = Screen.open(AudioRoomActivity.class, intent);
        activity.findViewById(R.id.tv_room_info).performClick();
        // waitFor gives up silently, so if the name never shows, the assertion below fails and
        // prints the screen text as its message.
        waitFor(() -> Screen.describe(activity).contains("夜聊室"));

        String card = Screen.describe(activity);
        assertTrue(card, card.contains("夜聊室") && card.contains("房主") && card.contains("关注"));

        // The card is a fragment under the tag "ShowAudioRoomInfoDialog"; without it this lookup
        // returns null and the next line throws.
        androidx.fragment.app.Fragment infoDialog = activity.getSupportFragmentManager().findFragmentByTag("ShowAudioRoomInfoDialog");
        infoDialog.requireView().findViewById(R.id.tv_audioroom_confirm).performClick();
        waitFor(() -> Screen.describe(activity).contains("已关注"));

        assertTrue(follow[0] == 1);
        assertTrue(Screen.describe(activity).contains("已关注"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The condition is checked before each settle, so one that already holds costs no looper
        // time; otherwise there are up to 20 passes of 500 ms.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
