/*
 * Holds a tip's title and content along with avatar_url and other_avatar_url. There are only
 * getters, so all four stay null until filled.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ContentTips extends Form {
    private String other_avatar_url;
    private String avatar_url;
    private String title;
    private String content;

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
