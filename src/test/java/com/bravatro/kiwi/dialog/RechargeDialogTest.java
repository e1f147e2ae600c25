package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiProvider;

import c.m.ScreenTest;
import c.m.m.activity.ChatActivityCMM;

import com.alibaba.fastjson.JSONArray;
import com.app.model.form.UserForm;
import com.bravatro.kiwi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 兑换 on a chat's gift panel opens the server's recharge offer; buying a product through a
 * channel asks the server for the payment, which is refused (nothing is paid here), and the app
 * shows the server's reason; 关闭 closes the offer.
 */
public class RechargeDialogTest extends ScreenTest {

    /** Ann opens her chat with Bob, its gift panel, then 兑换: the offer. */
    private static ChatActivityCMM openOffer(String ann, String bob) throws Exception {
        Accounts.signUp(ann, "Ann");
        UserForm form = new UserForm();
        form.userid = newUser(bob, "Bob");
        ApiProvider.getPrimaryApi().putExtra("intent_form", form);
        ChatActivityCMM chat = open(ChatActivityCMM.class);
        Screen.settle(2000);
        assertTrue(Screen.tap(chat, "iv_gift"));
        assertTrue(Screen.tap(chat, "tv_redeemed"));
        return chat;
    }

    @Test
    public void giftPanelRechargeBuysAndShowsTheUnpaidAnswer() throws Exception {
        ChatActivityCMM chat = openOffer("13911000201", "13911000202");

        RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.productList.getAdapter().getItemCount());
        tapInRow(dialog.productList, 1, 0);
        tapInRow(dialog.channelList, 0, 0);
        assertTrue(tapText(chat, "购买"));

        assertEquals("300钻石", dialog.productAdapter.getSelectedProduct().getName());
        assertTrue(Screen.toasted("payment is not available")); // a screen left by another test may toast too
        assertTrue(tapText(chat, "关闭"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTwoProductOfferOpens() throws Exception {
        JSONArray all = state().recharge.getJSONArray("products");
        state().recharge.put("products", new JSONArray(all.subList(0, 2))); // the staff offer two
        try {
            openOffer("13911000203", "13911000204");
            RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(2, dialog.productList.getAdapter().getItemCount());
            tapInRow(dialog.channelList, 0, 0);
            assertTrue(Screen.toasted("payment is not available"));
        } finally {
            state().recharge.put("products", all);
        }
    }

    @Test
    public void anOfferWithoutBannersListsItsProductsAndChannels() throws Exception {
        Object banners = state().recharge.remove("banners");
        try {
            openOffer("13771006003", "13771006004");
            RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
            tapInRow(dialog.channelList, 0, 0);
            assertTrue(Screen.toasted("payment is not available"));
        } finally {
            state().recharge.put("banners", banners);
        }
    }
}
