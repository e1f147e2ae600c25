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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
}
