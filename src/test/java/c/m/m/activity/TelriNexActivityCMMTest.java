package c.m.m.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import c.m.ScreenTest;

import app.gift.WebLoginActivityBase;

import com.app.model.RuntimeData;
import com.bravatro.kiwi.dialog.RechargeDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 速配, opened as the router opens it (showTelriNex with the match type): a user without diamonds
 * is told the server's reason, and starting a match opens the recharge the server offers.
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
}
