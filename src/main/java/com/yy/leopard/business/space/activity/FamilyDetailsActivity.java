package com.yy.leopard.business.space.activity;

import android.app.Activity;

import app.api.ApiFactory;

/**
 * The detail of a family (its room id is the family's id): the app's family detail, which its
 * router opens.
 */
public class FamilyDetailsActivity {

    public static void openActivity(Activity activity, int source, String roomId) {
        ApiFactory.getConfigStore().openFamily(roomId);
    }
}
