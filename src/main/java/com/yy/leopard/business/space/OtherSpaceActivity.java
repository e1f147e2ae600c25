package com.yy.leopard.business.space;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The space (profile page) of another user.
 */
public class OtherSpaceActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, long userId, int source) {
        Intent intent = new Intent(activity, OtherSpaceActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "TA的空间";
    }
}
