package c.m.m.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import c.m.ScreenTest;

import app.gift.WebLoginActivityBase;

import com.app.model.RuntimeData;
import com.alibaba.fastjson.JSON;
import com.bravatro.kiwi.dialog.RechargeDialog;

import c.m.m.module.telrinex.TelriNexTipDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DialogPaths;
import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 速配, opened as the router opens it (showTelriNex with the match type): a user without diamonds
 * is told the server's reason, and starting a match opens the recharge the server offers; a tip
 * the server gives instead shows in the quick match's tip dialog.
 */
public class TelriNexActivityCMMTest extends ScreenTest {

    @Test
    public void startingAMatchWithoutDiamondsOffersTheRecharge() throws Exception {
        Accounts.signUp("13934000502", "Matcher");
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        ((WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showTelriNex("video");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TelriNexActivityCMM page = Screen.open(TelriNexActivityCMM.class, intent);
        assertTrue(Screen.toasted("not enough diamonds"));

        assertTrue(Screen.tap(page, "tv_start"));
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof RechargeDialog); i++) {
            Screen.settle(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screen.describe(page), dialog instanceof RechargeDialog && dialog.isShowing());
        assertTrue(Screen.describe(page), find(page.getWindow().getDecorView(), "not enough diamonds") != null);
    }

    @Test
    public void aTipOfTheServerShowsInTheTipDialog() throws Exception {
        Accounts.signUp("13934000504", "Tipped");
        // This test's own answer to a start: a tip with its buttons.
        ServerStandIn.route("/api/dialogs/fast", (req, state) -> ServerState.error(1, "limit").fluentPut("tip_popup",
                JSON.parseObject("{\"style\":\"tip\",\"title\":\"今日次数已用完\",\"content\":\"明天再来<br/>或者充值\","
                        + "\"buttons\":[{\"style\":\"close\",\"content\":\"知道了\"},{\"style\":\"background\",\"content\":\"去充值\"}]}")));
        try {
            TelriNexActivityCMM page = open(TelriNexActivityCMM.class);
            assertTrue(Screen.tap(page, "tv_start"));
            for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof TelriNexTipDialog); i++) {
                Screen.settle(100);
            }
            String shown = Screen.describe(page);
            assertTrue(shown, ShadowDialog.getLatestDialog() instanceof TelriNexTipDialog);
            assertTrue(shown, shown.contains("今日次数已用完") && shown.contains("明天再来") && shown.contains("或者充值"));
            assertTrue(tapText(page, "知道了"));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            DialogPaths.register();
        }
    }
}
