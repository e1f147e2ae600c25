package com.yy.leopard.business.square;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The detail of one dynamic of the square.
 */
public class SquareDetailsActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, String dynamicId, int source) {
        Intent intent = new Intent(activity, SquareDetailsActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "动态详情";
    }
}
