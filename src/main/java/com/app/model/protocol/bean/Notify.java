/*
 * Carries one notification's data: sender id, title, content, button text, avatar and noble icon
 * URLs, a click URL, a real-person status int and a duration int. Four booleans (chat_list_show,
 * normalStyleOne, normalStyleTwo, throwBall) are independent flags, and nothing here stops both
 * style flags being true at once. All fields have getters only, so ints read 0 and flags read
 * false when they were never set.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Notify extends Form {
    private boolean chat_list_show;
    private int sender_id;
    private boolean normalStyleOne;
    private boolean normalStyleTwo;
    private String click_url;
    private int real_person_status;
    private String noble_icon;
    private String avatar_url;
    private boolean throwBall;
    private String title;
    private String content;
    private String button_content;
    private int duration;

    public boolean isChat_list_show() {
        return chat_list_show;
    }

    public int getSender_id() {
        return sender_id;
    }

    public boolean isNormalStyleOne() {
        return normalStyleOne;
    }

    public boolean isNormalStyleTwo() {
        return normalStyleTwo;
    }

    public String getClick_url() {
        return click_url;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public String getNoble_icon() {
        return noble_icon;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public boolean isThrowBall() {
        return throwBall;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_content() {
        return button_content;
    }

    public int getDuration() {
        return duration;
    }
}
