package com.yy.leopard.business.dynamic;

import android.app.Activity;

import com.app.model.protocol.bean.TopicSquare;

import app.api.ApiFactory;

/**
 * The dynamics of one topic: the app's topic page, which its router opens.
 */
public class TopicDetailsActivity {

    public static void openActivity(Activity activity, long topicId, String topicName, int source) {
        TopicSquare topic = new TopicSquare();
        topic.setId((int) topicId);
        topic.setName(topicName);
        ApiFactory.getConfigStore().openTopic(topic);
    }
}
