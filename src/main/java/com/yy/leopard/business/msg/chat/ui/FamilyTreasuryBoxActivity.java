/*
 * Opens a titled screen for one family's gem boxes: openActivity passes the room id as the
 * "roomId" extra, and getScreenTitle supplies the fixed title.
 */
package com.yy.leopard.business.msg.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The gem gift boxes a family member holds.
 */
public class FamilyTreasuryBoxActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, String roomId) {
        Intent intent = new Intent(activity, FamilyTreasuryBoxActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "我的宝石礼盒";
    }
}
