/*
 * Describes one menu row by title, key, item type, an avatar string and a status. Each setter
 * returns this, so a row can be built in one chained expression, such as new
 * ChatProfileMenu().setTitle(t).setKey(k).setItemType(1). Any field that is never set keeps null
 * or 0.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ChatProfileMenu extends Form {
    private String title;
    private String key;
    private int itemType;
    private String iv_avatar;
    private int status;

    public String getTitle() {
        return title;
    }

    public ChatProfileMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ChatProfileMenu setKey(String key) {
        this.key = key;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public String getIv_avatar() {
        return iv_avatar;
    }

    public int getStatus() {
        return status;
    }

    public ChatProfileMenu setStatus(int status) {
        this.status = status;
        return this;
    }

    public ChatProfileMenu setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ChatProfileMenu setIv_avatar(String iv_avatar) {
        this.iv_avatar = iv_avatar;
        return this;
    }
}
