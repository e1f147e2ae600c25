package com.yy.leopard.business.space;

import android.app.Activity;

import app.api.ApiFactory;

/**
 * The space (profile page) of another user: the app's user page, which its router opens.
 */
public class OtherSpaceActivity {

    public static void openActivity(Activity activity, long userId, int source) {
        ApiFactory.getConfigStore().openUserProfile((int) userId);
    }
}
