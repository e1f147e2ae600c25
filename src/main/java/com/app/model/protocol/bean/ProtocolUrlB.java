/*
 * Stores one key and URL pair with plain getters and setters. Neither setter checks its argument,
 * so a key without that prefix, or a null URL, is kept as given.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

/**
 * One named page address: key ("tab://...") and url.
 */
public class ProtocolUrlB extends Form {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
