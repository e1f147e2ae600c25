/*
 * Carries a list of Topic entries and a list of TopicTab tabs, exposed through getters only, so
 * either list stays null unless its private field is filled in from outside.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TopicTab;

import java.util.List;

import com.app.model.protocol.bean.Topic;

public class TopicListP extends BaseProtocol {
    private List<Topic> topics;
    private List<TopicTab> tab;

    public List<Topic> getTopics() {
        return topics;
    }

    public List<TopicTab> getTab() {
        return tab;
    }
}
