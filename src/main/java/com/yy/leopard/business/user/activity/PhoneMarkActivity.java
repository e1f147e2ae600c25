package com.yy.leopard.business.user.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Binds the user's phone number.
 */
public class PhoneMarkActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, int source, int requestCode) {
        Intent intent = new Intent(activity, PhoneMarkActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getScreenTitle() {
        return "绑定手机";
    }
}
