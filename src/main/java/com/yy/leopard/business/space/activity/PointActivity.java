package com.yy.leopard.business.space.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The user's points and cashing them out.
 */
public class PointActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, int source) {
        Intent intent = new Intent(activity, PointActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "我的积分";
    }
}
