/*
 * Holds four read-only strings (a tip text, a title, an icon and a URL) with getters only. Any of
 * them is null if never filled.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class SignIn extends BaseProtocol {
    private String tip_text;
    private String title;
    private String active_icon;
    private String url;

    public String getTip_text() {
        return tip_text;
    }

    public String getTitle() {
        return title;
    }

    public String getActive_icon() {
        return active_icon;
    }

    public String getUrl() {
        return url;
    }
}
