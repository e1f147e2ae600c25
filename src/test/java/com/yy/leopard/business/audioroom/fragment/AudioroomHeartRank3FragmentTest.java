/*
 * Drives AudioroomSummerHeartActivity, opened with tab 2, against heartmove rank replies built
 * from a mutable array, so a later request sees a changed rank. The first test changes that value
 * from the box-reward handler and checks that the app asks for the rank again and redraws it. The
 * second changes it from the test itself, then forces a new rank request with a pause and resume
 * through an ActivityController.
 */
package com.yy.leopard.business.audioroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.AudioroomSummerHeartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * 夏日心动, the users' tab: the day's heart rank shows with its opened boxes; opening all boxes
 * asks the server and, once it agrees, reloads the rank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioroomHeartRank3FragmentTest {

    @Test
    public void opensTheBoxesAndReloads() {
        // opened[0] feeds both the box text and the heart value 10 + opened[0], so 0 gives
        // "已开启0个宝箱" and 10, and 3 gives "已开启3个宝箱" and 13.
        int[] opened = {0};
        ServerStandIn.route("/heartmove/rank3", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"openedBox\":\"已开启" + opened[0] + "个宝箱\","
                        + "\"list\":[{\"userId\":7,\"nickName\":\"小红\",\"heartValue\":\"" + (10 + opened[0]) + "\"}]}}"));
        ServerStandIn.route("/heartmove/userBoxReward", (req, state) -> {
            // Sets the count to 3 whatever the request holds, which changes only the rank replies
            // that follow.
            opened[0] = 3;
            return JSON.parseObject("{\"code\":0,\"data\":{\"status\":0}}");
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioroomSummerHeartActivity.class);
        intent.putExtra("tab", 2);
        AudioroomSummerHeartActivity activity = Screen.open(AudioroomSummerHeartActivity.class, intent);
        waitFor(() -> Screen.describe(activity).contains("小红"));
        String screen = Screen.describe(activity);
        // A row reads as place, name and value, separated by two spaces each.
        assertTrue(screen, screen.contains("1  小红  当天心动值: 10"));
        assertTrue(screen, screen.contains("已开启0个宝箱"));

        activity.findViewById(R.id.btn_open_box).performClick();
        // Only a new rank request made after the reward handler ran can produce the 3-box text and
        // the 13, so these checks prove the reload.
        waitFor(() -> Screen.describe(activity).contains("已开启3个宝箱"));
        assertEquals(3, opened[0]);
        assertTrue(Screen.describe(activity).contains("1  小红  当天心动值: 13"));
    }

    @Test
    public void theOpenBoxButtonComesBackWhenTheRankHasBoxesAgain() {
        // With an empty openedBox the open-box button stays GONE; any text makes it VISIBLE again
        // once the rank is asked anew.
        String[] openedBox = {""};
        ServerStandIn.route("/heartmove/rank3", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"openedBox\":\"" + openedBox[0] + "\","
                        + "\"list\":[{\"userId\":7,\"nickName\":\"小红\",\"heartValue\":\"10\"}]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioroomSummerHeartActivity.class);
        intent.putExtra("tab", 2);
        // Built through Robolectric directly, not Screen.open, so the controller is kept for the
        // pause and resume below.
        ActivityController<AudioroomSummerHeartActivity> screen = Robolectric.buildActivity(AudioroomSummerHeartActivity.class, intent).setup();
        AudioroomSummerHeartActivity activity = screen.get();
        waitFor(() -> Screen.describe(activity).contains("小红"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open_box).getVisibility());

        // Only the next rank request sees the new text; the screen already drawn still holds the
        // empty one.
        openedBox[0] = "已开启2个宝箱";
        screen.pause().resume(); // back on the screen, the rank is asked again
        waitFor(() -> Screen.describe(activity).contains("已开启2个宝箱"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_open_box).getVisibility());
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Same loop as the other tests: stops as soon as the condition holds, with up to 20 passes
        // of 500 ms, and fails nothing itself.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
