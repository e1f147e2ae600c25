package com.yy.leopard.business.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The dynamics of one topic.
 */
public class TopicDetailsActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, long topicId, String topicName, int source) {
        Intent intent = new Intent(activity, TopicDetailsActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "#" + getIntent().getStringExtra("topicName") + "#";
    }
}
