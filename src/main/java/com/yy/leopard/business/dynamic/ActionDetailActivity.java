/*
 * Opens an activity detail screen by packing its ids, title and activityTo into Intent extras. The
 * screen then takes its title from the title extra.
 */
package com.yy.leopard.business.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The detail of an activity (event) of the square.
 */
public class ActionDetailActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, String activityId, String topicId, String title, String activityTo) {
        Intent intent = new Intent(activity, ActionDetailActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", title);
        intent.putExtra("activityTo", activityTo);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        // Reads back the extra that openActivity stored. If the screen is started another way
        // without it, getStringExtra returns null.
        return getIntent().getStringExtra("title");
    }
}
