/*
 * Checks FamilyTreasuryActivity against routed treasury and activeList replies. The first test
 * finds the user's place by matching the logged-in uid in the list. The second test checks that
 * the join button starts FamilyDetailActivityCMM with the room id. The third sends today's and
 * yesterday's list requests back to back, then checks that yesterday's tab, tapped last, holds the
 * shown and kept data.
 */
package com.yy.leopard.business.msg.chat.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * 家族宝库: the treasury's diamonds and the user's gem boxes show, and the user's place on
 * today's activity rank is found in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyTreasuryActivityTest {

    @Test
    public void showsTreasuryAndTheUsersRank() {
        // The uid is read once and put second in the list, after me + 1, so the expected place is
        // 2 (list index 1, plus 1).
        long me = UserUtil.getUid();
        ServerStandIn.route("/family/treasury", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"goldBoxDiamond\":1200,\"sliverBoxDiamond\":300,\"boxsNums\":4}}"));
        ServerStandIn.route("/family/activeList", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"list\":[{\"userId\":" + (me + 1) + ",\"nickName\":\"A\",\"activeValue\":90},"
                        + "{\"userId\":" + me + ",\"nickName\":\"me\",\"activeValue\":80}]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyTreasuryActivity.class);
        intent.putExtra("roomId", "room1");
        FamilyTreasuryActivity activity = Screen.open(FamilyTreasuryActivity.class, intent);
        TextView myRank = activity.findViewById(R.id.tv_my_rank);
        TextView gold = activity.findViewById(R.id.tv_gold_box_diamond);
        // Waits for both views, since the treasury reply and the rank reply can be handled in
        // either order.
        waitFor(() -> myRank.getText().length() > 0 && gold.getText().length() > 0);

        assertEquals("1200", ((TextView) activity.findViewById(R.id.tv_gold_box_diamond)).getText().toString());
        // boxsNums 4 becomes the text "我的宝石礼盒:4"; the 1200 gold diamonds show unformatted.
        assertEquals("我的宝石礼盒:4", ((TextView) activity.findViewById(R.id.tv_boxs_nums)).getText().toString());
        assertEquals("今日活跃榜排名:2", ((TextView) activity.findViewById(R.id.tv_my_rank)).getText().toString());
    }

    @Test
    public void applyToJoinOpensTheFamilysDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyTreasuryActivity.class);
        intent.putExtra("roomId", "37");
        FamilyTreasuryActivity activity = Screen.open(FamilyTreasuryActivity.class, intent);
        activity.findViewById(R.id.tv_apply_join_family).performClick();
        // Read right after the click with no settle, so the page must be started within the click
        // itself.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.m.m.activity.FamilyDetailActivityCMM.class.getName(), next.getComponent().getClassName());
        // The room id from the extra "roomId" is passed on unchanged as the "str" extra.
        assertEquals("37", next.getStringExtra("str"));
    }

    @Test // today's reply comes after the user has turned to yesterday's tab
    public void aLateReplyForTodayIsNotShownOrKeptAsYesterdays() throws Exception {
        // A request with type 1 gets "Yday" and any other type, or no type (read as 0), gets
        // "Today".
        ServerStandIn.route("/family/activeList", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"list\":[{\"userId\":7,\"nickName\":\""
                        + (req.getInt("type", 0) == 1 ? "Yday" : "Today") + "\",\"activeValue\":5}]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyTreasuryActivity.class);
        intent.putExtra("roomId", "room1");
        FamilyTreasuryActivity activity = Screen.open(FamilyTreasuryActivity.class, intent);
        // The two taps come back to back without a settle, so both requests are pending when the
        // replies arrive.
        activity.findViewById(R.id.tv_today_rank).performClick();
        activity.findViewById(R.id.tv_yestoday_rank).performClick(); // before today's reply is handled
        Thread.sleep(1500); // both replies wait on the main thread
        Screen.settle(3000);
        // Both the shown adapter data and the kept yesterday list must hold "Yday", so the late
        // "Today" reply changed neither.
        assertEquals("Yday", activity.getMAdapter().getData().get(0).getNickName());
        assertEquals("Yday", activity.getYesterdayRanList().get(0).getNickName());
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Stops as soon as the condition holds, with up to 20 passes of 500 ms, and fails nothing
        // itself.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
