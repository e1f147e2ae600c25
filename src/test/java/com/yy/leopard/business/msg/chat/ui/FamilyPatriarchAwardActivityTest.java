/*
 * Opens FamilyPatriarchAwardActivity twice against one patriarchAward route whose awardCondition
 * is 1 only for roomId "f1" and 0 otherwise. The same screen is thus checked with the due banner
 * and with the not-due banner. The reply's diamond count fills tv_diamond, and each list item
 * supplies a progress text and a finish flag.
 */
package com.yy.leopard.business.msg.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
 * 族长奖励: the family's award and its conditions load; the banner says whether the award is due,
 * and a tap outside the card closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyPatriarchAwardActivityTest {

    @Test
    public void showsTheAwardAndItsConditions() {
        // The route picks the condition from the request's roomId: "f1" gives 1, and any other id,
        // such as "f2" below, gives 0.
        ServerStandIn.route("/family/patriarchAward", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"diammond\":500,\"awardCondition\":"
                        + ("f1".equals(req.get("roomId")) ? 1 : 0) + ",\"list\":["
                        + "{\"title\":\"家族活跃人数\",\"progress\":\"3/10\",\"finish\":0},"
                        + "{\"title\":\"家族贡献\",\"progress\":\"1/1\",\"finish\":1}]}}"));

        FamilyPatriarchAwardActivity due = open("f1");
        TextView condition = due.findViewById(R.id.tv_award_condition);
        // The banner text is set only once the reply is handled, so non-empty text is the sign the
        // load finished.
        waitFor(() -> condition.getText().length() > 0);
        assertEquals("500", ((TextView) due.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals("已满足发奖条件，将于今晚23:59发奖", condition.getText().toString());
        String screen = Screen.describe(due);
        assertTrue(screen, screen.contains("3/10"));
        // "3/10" is the unfinished item's progress; "已达成" appears for the item whose finish is 1.
        assertTrue(screen, screen.contains("已达成"));

        FamilyPatriarchAwardActivity notYet = open("f2");
        TextView condition2 = notYet.findViewById(R.id.tv_award_condition);
        waitFor(() -> condition2.getText().length() > 0);
        assertEquals("暂未满足发奖条件", condition2.getText().toString());
        // The tap finishes the screen at once, so isFinishing is checked with no settle in
        // between.
        notYet.findViewById(R.id.root_view).performClick();
        assertTrue(notYet.isFinishing());
    }

    /**
     * Each call opens a separate screen for the given roomId, so both screens stay alive for their
     * checks.
     */
    private static FamilyPatriarchAwardActivity open(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyPatriarchAwardActivity.class);
        intent.putExtra("roomId", roomId);
        return Screen.open(FamilyPatriarchAwardActivity.class, intent);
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
