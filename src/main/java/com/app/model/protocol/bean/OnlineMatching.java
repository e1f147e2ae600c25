/*
 * The result of a matching request: a success flag with an error reason, a title, a User list, and
 * a minimum and maximum duration. Nothing checks that min_duration is at most max_duration. A
 * caller that picks a value in that range should guard against min greater than max, or both being
 * 0.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;


public class OnlineMatching extends BaseProtocol {
    private List<User> users;
    private int min_duration;
    private int max_duration;
    private String title;
    private boolean success;
    private String error_reason;

    public List<User> getUsers() {
        return users;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_reason() {
        return error_reason;
    }
}
