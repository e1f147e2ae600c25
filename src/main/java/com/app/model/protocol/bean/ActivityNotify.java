/*
 * Holds the content of an activity notification card: several title texts, body content, bottom
 * text, a button's label and colour, avatar, background and tag images, and a click_url. There are
 * only getters, so values come from whatever fills the private fields. button_color is kept as
 * text rather than a colour int, and is_show_avatar is false when unset.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ActivityNotify extends Form {
    private String title;
    private String sub_title;
    private String notify_title;
    private String button_content;
    private String button_color;
    private String content;
    private String bottom_text;
    private String avatar_url;
    private boolean is_show_avatar;
    private String bg_url;
    private String tag_url;
    private String click_url;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getNotify_title() {
        return notify_title;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getContent() {
        return content;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public boolean isIs_show_avatar() {
        return is_show_avatar;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
