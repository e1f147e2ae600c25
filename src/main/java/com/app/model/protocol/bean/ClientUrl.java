package com.app.model.protocol.bean;

import android.net.Uri;

import com.app.model.form.Form;

/**
 * A client url (app://..., url://..., http...) read apart: its query parameters by name.
 */
public class ClientUrl extends Form {
    private String url;

    public ClientUrl() {
    }

    public ClientUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** the value of query parameter name, or null */
    public String getQuery(String name) {
        if (url == null) return null;
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
