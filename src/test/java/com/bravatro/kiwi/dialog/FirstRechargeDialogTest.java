package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.api.ApiProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.TipPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screen;

/** A tip popup of style first_recharge opens the first-recharge offer over the current screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstRechargeDialogTest {
    @Test
    public void firstRechargePopupOpensTheOffer() {
        Screen.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        TipPopup popup = JSON.parseObject("{\"style\":\"first_recharge\",\"title\":\"首充\",\"buttons\":[]}",
                TipPopup.class, Feature.SupportNonPublicField);

        ApiProvider.getPrimaryApi().getFunctionRouter().showTipPopup(popup);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(FirstRechargeDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
    }
}
