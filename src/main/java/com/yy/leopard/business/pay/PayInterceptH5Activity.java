package com.yy.leopard.business.pay;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The pay page (VIP or diamonds). Payment is not part of this build: nothing is bought here.
 */
public class PayInterceptH5Activity extends SimpleTitleActivity {

    public static void openVIP(Activity activity, int source) {
        Intent intent = new Intent(activity, PayInterceptH5Activity.class);
        intent.putExtra("type", "vip");
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    public static void openDiamond(Activity activity, int source) {
        Intent intent = new Intent(activity, PayInterceptH5Activity.class);
        intent.putExtra("type", "diamond");
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "vip".equals(getIntent().getStringExtra("type")) ? "开通会员" : "充值钻石";
    }
}
