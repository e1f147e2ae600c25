/*
 * Holds a tag image URL and a client URL; both are read-only and null until set from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class LoveTreeTag extends Form {
    private String client_url;
    private String tag_url;

    public String getClient_url() {
        return client_url;
    }

    public String getTag_url() {
        return tag_url;
    }
}
