/*
 * Extends ContentTips with a list of Button entries and an icon URL. getButtons returns the stored
 * list itself, which may be null.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class CallContentTips extends ContentTips {
    private List<Button> buttons;
    private String icon_url;

    public List<Button> getButtons() {
        return buttons;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
