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
 * 夏日心动: opened on its middle tab, the rooms' heart rank loads, padded to five places with
 * empty seats, and the effects the rooms can win show beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioroomSummerHeartActivityTest {

    @Test
    public void showsTheRoomRankOnTheMiddleTab() {
        ServerStandIn.route("/heartmove/rank2", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"list\":[{\"roomId\":\"r1\",\"roomName\":\"夜话\",\"heartValue\":\"99\"}],"
                        + "\"imageList\":[{\"name\":\"心动光环\"}]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioroomSummerHeartActivity.class);
        intent.putExtra("roomId", "r1");
        AudioroomSummerHeartActivity activity = Screen.open(AudioroomSummerHeartActivity.class, intent);

        assertTrue(activity.findViewById(R.id.iv_tab1).isSelected());
        RecyclerView rank = activity.findViewById(R.id.recycler_rank);
        waitFor(() -> rank.getAdapter().getItemCount() == 5);
        assertEquals(5, rank.getAdapter().getItemCount());
        Screen.settle(500);
        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("1  夜话  99"));
        assertTrue(screen, screen.contains("虚位以待"));
        assertTrue(screen, screen.contains("心动光环"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
