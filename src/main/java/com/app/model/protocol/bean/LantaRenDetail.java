/*
 * Extends BaseProtocol with a success flag, a contribute_rank list of User, an int role and
 * display strings: theme, avatar URL, active score text, user number and duration text. The user
 * count and duration arrive as preformatted strings and are never parsed here. getContribute_rank
 * returns the stored list itself, so changes to it show through this object.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;


public class LantaRenDetail extends BaseProtocol {
    private boolean success;
    private List<User> contribute_rank;
    private String theme;
    private String avatar_url;
    private int role;
    private String active_score_text;
    private String user_num;
    private String duration_text;

    public boolean isSuccess() {
        return success;
    }

    public List<User> getContribute_rank() {
        return contribute_rank;
    }

    public String getTheme() {
        return theme;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getRole() {
        return role;
    }

    public String getActive_score_text() {
        return active_score_text;
    }

    public String getUser_num() {
        return user_num;
    }

    public String getDuration_text() {
        return duration_text;
    }
}
