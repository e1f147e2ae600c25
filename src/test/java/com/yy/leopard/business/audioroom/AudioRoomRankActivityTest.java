package com.yy.leopard.business.audioroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
 * 语音房排行: the rich list (type 22) of the room opens first, the top three in the head and the
 * others listed from place 04 on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioRoomRankActivityTest {

    @Test
    public void showsTheRichListOfTheRoom() {
        ServerStandIn.route("/audioRoom/rankList", (req, state) -> JSON.parseObject(
                "r1".equals(req.get("roomId")) && "22".equals(req.get("type"))
                        ? "{\"code\":0,\"data\":{\"status\":0,\"list\":[{\"userId\":1,\"nickName\":\"一\"},"
                        + "{\"userId\":2,\"nickName\":\"二\"},{\"userId\":3,\"nickName\":\"三\"},"
                        + "{\"userId\":4,\"nickName\":\"老四\",\"scoreStr\":\"88\"}]}}"
                        : "{\"code\":0,\"data\":{\"status\":0,\"list\":[]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomRankActivity.class);
        intent.putExtra("roomId", "r1");
        AudioRoomRankActivity activity = Screen.open(AudioRoomRankActivity.class, intent);

        waitFor(() -> Screen.describe(activity).contains("老四"));
        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("土豪榜"));
        assertTrue(screen, screen.contains("\"04\""));
        assertTrue(screen, screen.contains("土豪值 88"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
