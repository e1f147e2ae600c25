/*
 * Robolectric tests of WelfareActivity. Routes for the center, the task list and the reward are
 * registered on ServerStandIn before the screen opens, and waitFor settles the main looper until
 * the views that depend on those answers are filled. The reward route records each productId it
 * receives, so the test can check which product the tap asked for.
 */
package com.yy.leopard.business.space.activity;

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

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * 福利中心: the points balance and the tasks load; taking the reward of a done task asks the
 * server for that task's product, and a refusal shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WelfareActivityTest {

    @Test
    public void showsPointsAndTakesAReward() {
        // Collects the productId of every reward request the route receives.
        List<String> asked = new ArrayList<>();
        ServerStandIn.route("/welfare/center", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"integral\":\"120\",\"randomWithdrawList\":[\"小红提现了10元\"]}}"));
        // One task with status 1 and productId p9; its button must read "领取".
        ServerStandIn.route("/task/allList", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"groupNameList\":[\"福利任务\"],\"taskAdList\":[],"
                        + "\"taskInfoView\":[{\"taskList\":[{\"taskId\":1,\"taskName\":\"签到\",\"status\":1,\"productId\":\"p9\"}]}]}}"));
        ServerStandIn.route("/task/getReward", (req, state) -> {
            // Records the product asked for, then refuses with status -1 and a toastMsg that the
            // screen must show.
            asked.add(req.get("productId"));
            return JSON.parseObject("{\"code\":0,\"data\":{\"status\":-1,\"toastMsg\":\"奖励已领完\"}}");
        });

        WelfareActivity activity = Screen.open(WelfareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareActivity.class));
        TextView point = activity.findViewById(R.id.tv_point);
        // Waits for both the task row and the balance, since they come from two separate requests.
        waitFor(() -> Screen.describe(activity).contains("签到") && point.getText().length() > 0);
        // Two spaces separate the label from the integral value 120 sent by /welfare/center.
        assertEquals("积分余额  120", point.getText().toString());

        TextView take = activity.findViewById(R.id.tv_task_btn);
        assertEquals("领取", take.getText().toString());
        take.performClick();
        // Polls because the reward answer arrives asynchronously after the click.
        waitFor(() -> Screen.toasted("奖励已领完"));
        // p9 shows that the tapped task's productId was the one sent.
        assertEquals("p9", asked.get(0));
        assertTrue(Screen.toasted("奖励已领完"));
    }

    /**
     * No routes are registered; only the cash button's navigation is checked.
     */
    @Test
    public void cashOutOpensTheWalletPage() {
        WelfareActivity activity = Screen.open(WelfareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareActivity.class));
        waitFor(() -> activity.findViewById(R.id.btn_welfare_cash) != null);
        activity.findViewById(R.id.btn_welfare_cash).performClick();
        // The cash button starts WebActivity on the application context.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.app.activity.WebActivity.class.getName(), next.getComponent().getClassName());
        // The page URL travels in a WebForm under the "intent_form" extra. The URL is also the
        // assertion message, so a mismatch prints it.
        com.app.model.form.WebForm form = app.api.ApiProvider.getPrimaryApi().getExtra("intent_form", false);
        assertTrue(form.getUrl(), form.getUrl().contains("/m/users/wallet"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Each round settles 500 ms, so 20 rounds give at most 10 000 ms, checked before each
        // round.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
