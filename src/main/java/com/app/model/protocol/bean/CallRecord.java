package com.app.model.protocol.bean;

import com.app.model.form.Form;

/**
 * Records one call between a sender User and a receiver User, with a long created_at, an int
 * duration, a video flag, tip text and a type string. All of these are read-only through getters.
 */
public class CallRecord extends Form {
    private long created_at;
    private int duration;
    private boolean video;
    private String tip;
    private User sender;
    private User receiver;
    private String type;

    public long getCreated_at() {
        return created_at;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return video;
    }

    public String getTip() {
        return tip;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public String getType() {
        return type;
    }
}
