package com.app.model.protocol.bean;

import com.app.model.form.Form;

import java.util.List;

public class DynamicConfiguration extends Form {
    /** the feed header's 'more' link */
    private String client_url;
    /** the feed header's auto-scrolling avatars */
    private List<User> users;
    /** the feed header's topic chips */
    private List<TopicSquare> talks;
    /** the shortest video / voice clip a dynamic may carry, in seconds */
    private int min_video_duration;
    private int min_audio_duration;

    public String getClient_url() {
        return client_url;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<TopicSquare> getTalks() {
        return talks;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }

    public int getMin_audio_duration() {
        return min_audio_duration;
    }
}
