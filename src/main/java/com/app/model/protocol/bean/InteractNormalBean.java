/*
 * A read-only holder of a content text, an image URL and a click URL. No shown code assigns them,
 * so each stays null until filled from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class InteractNormalBean extends Form {
    private String content;
    private String image_url;
    private String click_url;

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
