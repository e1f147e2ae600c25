package com.yy.leopard.business.space.activity;

import android.app.Activity;

import com.app.util.BaseConst;

import app.api.ApiFactory;

/**
 * The user's points and their cash-out: the app's wallet page, which its router opens by its url.
 */
public class PointActivity {

    public static void openActivity(Activity activity, int source) {
        ApiFactory.getConfigStore().openUrl(BaseConst.H5.M_USERS_WALLET);
    }
}
