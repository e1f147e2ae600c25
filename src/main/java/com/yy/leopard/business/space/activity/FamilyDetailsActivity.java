package com.yy.leopard.business.space.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The detail page of a family (its voice room).
 */
public class FamilyDetailsActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, int source, String roomId) {
        Intent intent = new Intent(activity, FamilyDetailsActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "家族详情";
    }
}
