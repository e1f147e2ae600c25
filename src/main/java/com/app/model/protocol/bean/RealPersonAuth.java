/*
 * Carries the state of a real-person check: a status int, a fail type and description, avatar and
 * real-person URLs with OSS counterparts, auth images and image keys, and a list of Button. Only
 * avatar_url and real_person_url have setters, so callers can overwrite just these two. All other
 * fields stay as they were filled from outside.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class RealPersonAuth extends Form {
    private int real_person_status;
    private String avatar_url;
    private String real_person_url;
    private String fail_type;
    private String description;
    private String real_person_oss_url;
    /**
     * Both fields are single strings, not lists. Any multiple values must be packed into one
     * string, and this class defines no format for that.
     */
    private String auth_images;
    private String auth_imageKeys;
    private String new_avatar_oss_url;
    private List<Button> buttons;

    public int getReal_person_status() {
        return real_person_status;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getReal_person_url() {
        return real_person_url;
    }

    public void setReal_person_url(String real_person_url) {
        this.real_person_url = real_person_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getFail_type() {
        return fail_type;
    }

    public String getDescription() {
        return description;
    }

    public String getReal_person_oss_url() {
        return real_person_oss_url;
    }

    public String getAuth_images() {
        return auth_images;
    }

    public String getAuth_imageKeys() {
        return auth_imageKeys;
    }

    public String getNew_avatar_oss_url() {
        return new_avatar_oss_url;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
