package com.yy.leopard.business.square;

import android.app.Activity;

import app.api.ApiFactory;

/**
 * The detail of one dynamic of the square: the app's dynamic detail, which its router opens.
 */
public class SquareDetailsActivity {

    public static void openActivity(Activity activity, String dynamicId, int source) {
        ApiFactory.getConfigStore().openFeedDetail(dynamicId);
    }
}
