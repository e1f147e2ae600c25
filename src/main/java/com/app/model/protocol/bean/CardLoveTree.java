/*
 * Holds the text and links of one card: a title, an icon url, body content, a button's label and
 * colour text, and a click_url. There are only getters, so every field is null until filled from
 * outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class CardLoveTree extends Form {
    private String title;
    private String icon_url;
    private String content;
    private String button_content;
    private String button_color;
    private String click_url;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getContent() {
        return content;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getClick_url() {
        return click_url;
    }
}
