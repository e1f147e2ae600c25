package com.yy.leopard.business.user.activity;

import android.app.Activity;

import app.api.ApiFactory;

/**
 * Binds the user's phone: the app's bind-mobile screen, which its router opens.
 */
public class PhoneMarkActivity {

    public static void openActivity(Activity activity, int source, int requestCode) {
        ApiFactory.getConfigStore().bindMobile();
    }
}
