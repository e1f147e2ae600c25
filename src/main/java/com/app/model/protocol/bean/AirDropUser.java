/*
 * Pairs a user's avatar url with a nickname; both are read and written through plain getters and
 * setters, and either is null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class AirDropUser extends Form {
    private String avatar_url;
    private String nickname;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
