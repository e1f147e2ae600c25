/*
 * Shows a first_recharge tip popup through the function router over a plain base screen, then
 * drives the offer dialog it opens. The popup is parsed with SupportNonPublicField so that
 * fastjson also fills non-public fields. It lists one selected product and two channels. The test
 * pays with the default channel, switches to Alipay by clicking the row holding its label, pays
 * again and closes, checking each toast and the final closed state.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.kiwi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screen;

/**
 * A tip popup of style first_recharge opens the first-recharge offer over the current screen; its
 * channels and buttons read their words: 支付 (labelled 领取豪礼, the offer's button) pays through the
 * chosen channel, 微信支付 first (here neither WeChat nor Alipay is installed, which it says), 关闭
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstRechargeDialogTest {
    @Test
    public void firstRechargePopupOpensTheOffer() {
        // A screen is opened first so that the popup has a current screen to appear over.
        Screen.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        TipPopup popup = JSON.parseObject("{\"style\":\"first_recharge\",\"title\":\"首充\",\"buttons\":[],"
                        + "\"products\":[{\"id\":\"60\",\"name\":\"60钻石\",\"is_selected\":true}],"
                        + "\"payment_channels\":[{\"id\":\"alipay\",\"name\":\"支付宝\",\"alipay\":true},"
                        + "{\"id\":\"weixin\",\"name\":\"微信\",\"weixin\":true}]}",
                TipPopup.class, Feature.SupportNonPublicField);

        ApiProvider.getPrimaryApi().getFunctionRouter().showTipPopup(popup);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(FirstRechargeDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
        TextView pay = dialog.findViewById(R.id.tv_purchase);
        assertEquals("领取豪礼", pay.getText().toString());
        // The first payment goes through WeChat, the channel chosen first; Robolectric has neither
        // app installed, so a toast asks for WeChat to be installed.
        pay.performClick();
        Screen.settle(500);
        assertTrue(Screen.toasted("请先安装微信"));
        TextView alipay = dialog.findViewById(R.id.tv_alipay);
        assertEquals("支付宝", alipay.getText().toString());
        ((View) alipay.getParent()).performClick();
        pay.performClick();
        Screen.settle(500);
        assertTrue(Screen.toasted("请先安装支付宝"));
        TextView close = dialog.findViewById(R.id.iv_close);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        // The close control is looked up as a TextView and checked by its text before it is
        // clicked.
        assertFalse(dialog.isShowing());
    }
}
